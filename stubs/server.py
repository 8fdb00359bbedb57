#!/usr/bin/env python3
"""Stand-in for the cooperative's back end, for runs and tests on this machine.

The app talks to PHP and REST endpoints under many hosts and two fixed IP addresses; none of them
can be reached here. This program answers those requests itself, from its own data (seed.json),
doing the work the back end does: login and device binding, the daily device/version checks, the
sync gate, verification codes, the daily sync, uploads kept so that later reads see them, photo
uploads, approvals, monitoring, the centre review and so on. It grants nothing the back end would
refuse (wrong password, another officer's device, a used or expired code, no attendance).

Routing is by URL path only: the app is pointed here by rewriting scheme://host:port of each URL,
so the host does not matter. A .php file is routed by its file name (review_center/* by folder and
name), anything else by the part of the path from "/api/" on, or by the whole path.
Paths under .../syn_trainee/ serve a trainee's practice data (the sponsor's rows under the
trainee's NIK); the same file names under .../syn_java/ serve the officer's own rows.

Usage: python3 stubs/server.py [--port 8999] [--data stubs/seed.json] [--state DIR] [--apk FILE] [--today YYYY-MM-DD]
  --state DIR  keep the state in DIR/state.json (read back on the next start if present) and
               uploaded files in DIR/files/; without it everything stays in memory.
  --apk FILE   the file served as the update package (else a small placeholder file).
  --today D    the server's date (else the machine's), for a phone whose clock runs on another day.
GET /__state returns the whole current state as JSON. Python 3 standard library only.
"""

import argparse
import base64
import datetime as dt
import gzip
import hashlib
import json
import os
import random
import re
import string
import struct
import sys
import threading
import time
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, urlsplit

LOCK = threading.RLock()
S = {}            # the whole state (seed + what the app sent)
FILES = {}        # name -> (bytes, content type): uploads and the update package
STATE_DIR = None
APK_FILE = None
TODAY = None      # --today: the server's date, else the machine's
DIRTY = [False]


# ---------------------------------------------------------------- data helpers

TOKEN = re.compile(r"@(today|md)([+-]\d+)?")


def _token(m):
    n = int(m.group(2) or 0)
    if m.group(1) == "today":
        return (date() + dt.timedelta(days=n)).isoformat()
    return str((date().weekday() + 2 + n) % 7)   # the app's meetingday(): Mon 2 .. Sat 0, Sun 1


def resolve(v):
    """Replaces @today[+-N] and @md[+-N] in the seed's strings."""
    if isinstance(v, str):
        return TOKEN.sub(_token, v)
    if isinstance(v, list):
        return [resolve(x) for x in v]
    if isinstance(v, dict):
        return {k: resolve(x) for k, x in v.items()}
    return v


def date():
    return TODAY or dt.date.today()


def today():
    return date().isoformat()


def now():
    return dt.datetime.now().strftime("%Y-%m-%d %H:%M:%S")


def changed():
    DIRTY[0] = True


def save():
    if not STATE_DIR or not DIRTY[0]:
        return
    tmp = os.path.join(STATE_DIR, "state.json.tmp")
    with open(tmp, "w", encoding="utf-8") as f:
        json.dump(S, f, ensure_ascii=False, indent=1)
    os.replace(tmp, os.path.join(STATE_DIR, "state.json"))
    DIRTY[0] = False


def pub(row):
    """A row as the app gets it: the stand-in's own keys (starting with '_') left out."""
    return {k: v for k, v in row.items() if not k.startswith("_")}


def num(v, default=0):
    try:
        return int(float(str(v).replace(",", "").strip()))
    except (TypeError, ValueError):
        return default


def new_id(prefix):
    S["_seq"] = S.get("_seq", 0) + 1
    return "%s%d" % (prefix, S["_seq"])


def officer(nik):
    return next((o for o in S["officers"] if o["nik"] == nik), None)


def trainee(nik):
    return next((t for t in S["trainees"] if t["nik"] == nik), None)


def person(nik):
    return officer(nik) or trainee(nik)


def branch(code):
    return next((c for c in S["cabang"] if c["branchcode"] == code), None)


def branch_name(code):
    b = branch(code)
    return b["branchname"] if b else ""


def center_row(cab, cen):
    return next((c for c in S["center"] if c["branchcode"] == cab and c["centerid"] == cen), None)


def client_row(cid):
    return next((c for c in S["client"] if c["ClientID"] == cid), None)


def trainee_active(t):
    return t is not None and t.get("expire", "") >= today()


def owner_of(nik, practice):
    """Whose rows a sync for nik returns: a trainee's practice sync gets the sponsor's rows."""
    t = trainee(nik) if practice else None
    return (t["sponsor"], nik) if t else (nik, None)


def as_officer(rows, alias):
    if not alias:
        return rows
    out = []
    for r in rows:
        r = dict(r)
        for k in ("officercode", "OfficerCode"):
            if k in r:
                r[k] = alias
        out.append(r)
    return out


def officer_data(cab, nik, practice=False):
    """The officer's centres and the members, loans and savings in them (branch cab)."""
    src, alias = owner_of(nik, practice)
    cens = [c for c in S["center"] if c["branchcode"] == cab and c["officercode"] == src]
    return scoped(cab, cens, alias)


def branch_data(cab, nik=""):
    cens = [c for c in S["center"] if c["branchcode"] == cab and (not nik or c["officercode"] == nik)]
    return scoped(cab, cens, None)


def scoped(cab, cens, alias):
    ids = {c["centerid"] for c in cens}

    def pick(table):
        return [pub(r) for r in S[table] if r["BranchCode"] == cab and r["CenterID"] in ids]
    return {
        "center": as_officer([pub(c) for c in cens], alias),
        "client": pick("client"),
        "dailyloan": as_officer(pick("dailyloan"), alias),
        "dailysaving": pick("dailysaving"),
        "mdloan": as_officer(pick("mdloan"), alias),
    }


def branch_disburse(cab):
    return [pub(d) for d in S["disburse"] if d["branchcode"] == cab and d["disbdate"] == today()]


def attended(nik):
    return next((a for a in S["absen_hris"] if a["nik"] == nik and a["tanggal"] == today()), None)


def idn_date(d):
    bulan = ["Jan", "Feb", "Mar", "Apr", "Mei", "Jun", "Jul", "Agu", "Sep", "Okt", "Nov", "Des"]
    try:
        x = dt.date.fromisoformat(d[:10])
    except ValueError:
        return d
    return "%d %s %d" % (x.day, bulan[x.month - 1], x.year)


def ago(when):
    """'5 menit lalu' style age of a yyyy-MM-dd[ HH:mm:ss] stamp."""
    try:
        t = dt.datetime.fromisoformat(when) if len(when) > 10 else dt.datetime.fromisoformat(when + " 00:00:00")
    except ValueError:
        return ""
    s = int((dt.datetime.now() - t).total_seconds())
    if s < 60:
        return "baru saja"
    for size, unit in ((86400 * 30, "bulan"), (86400 * 7, "minggu"), (86400, "hari"), (3600, "jam"), (60, "menit")):
        if s >= size:
            return "%d %s lalu" % (s // size, unit)
    return ""


# ---------------------------------------------------------------- files and images

def png(seed, w=96, h=96):
    """A small two-tone PNG, different for each seed string (photos the seed stands for)."""
    hsh = hashlib.md5(seed.encode()).digest()
    a, b = bytes(hsh[0:3]), bytes(c // 2 for c in hsh[3:6])
    raw = b"".join(b"\x00" + b"".join(a if (x + y) % 32 < 16 else b for x in range(w)) for y in range(h))

    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xFFFFFFFF)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def store_file(folder, data, ext="jpg", ctype="image/jpeg"):
    name = "%s/%s.%s" % (folder, new_id("F"), ext)
    FILES[name] = (data, ctype)
    if STATE_DIR:
        path = os.path.join(STATE_DIR, "files", name)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "wb") as f:
            f.write(data)
    return name


def load_file(name):
    if name in FILES:
        return FILES[name]
    if STATE_DIR:
        path = os.path.join(STATE_DIR, "files", name)
        if os.path.isfile(path):
            with open(path, "rb") as f:
                ext = name.rsplit(".", 1)[-1]
                return f.read(), {"png": "image/png", "txt": "text/plain"}.get(ext, "image/jpeg")
    return None


def url(req, name):
    return "http://%s/files/%s" % (req.host, quote(name))


def gen_url(req, seed):
    return url(req, "gen/%s.png" % re.sub(r"[^A-Za-z0-9_.-]", "-", seed))


# ---------------------------------------------------------------- request / response plumbing

class Raw:
    def __init__(self, data, ctype, status=200):
        self.data, self.ctype, self.status = data, ctype, status


class Req:
    def __init__(self, method, path, query, headers, body):
        self.method, self.path, self.headers, self.body = method, path, headers, body
        self.host = headers.get("Host", "127.0.0.1")
        self.practice = "/syn_trainee/" in path
        self.q = {k: v[0] for k, v in parse_qs(query, keep_blank_values=True).items()}
        self.form, self.json, self.files = {}, None, {}
        ctype = headers.get("Content-Type", "")
        if body and "application/x-www-form-urlencoded" in ctype:
            self.form = {k: v[0] for k, v in parse_qs(body.decode("utf-8", "replace"), keep_blank_values=True).items()}
        elif body and "multipart/form-data" in ctype:
            self.form, self.files = parse_multipart(body, ctype)
        elif body and "json" in ctype:
            try:
                self.json = json.loads(body.decode("utf-8"))
            except ValueError:
                self.json = None
        elif body:   # some clients send a form body without a type
            try:
                self.json = json.loads(body.decode("utf-8"))
            except ValueError:
                self.form = {k: v[0] for k, v in parse_qs(body.decode("utf-8", "replace"), keep_blank_values=True).items()}

    def p(self, name, default=""):
        if name in self.form:
            return self.form[name]
        if isinstance(self.json, dict) and name in self.json:
            v = self.json[name]
            return "" if v is None else (v if isinstance(v, str) else json.dumps(v) if isinstance(v, (dict, list)) else str(v))
        return self.q.get(name, default)


def parse_multipart(body, ctype):
    m = re.search(r'boundary="?([^";]+)"?', ctype)
    form, files = {}, {}
    if not m:
        return form, files
    sep = b"--" + m.group(1).encode()
    for part in body.split(sep)[1:]:
        if part.startswith(b"--"):
            break
        part = part[2:] if part.startswith(b"\r\n") else part
        head, _, data = part.partition(b"\r\n\r\n")
        if data.endswith(b"\r\n"):
            data = data[:-2]
        head = head.decode("utf-8", "replace")
        name = re.search(r'name="([^"]*)"', head)
        fname = re.search(r'filename="([^"]*)"', head)
        if not name:
            continue
        if fname:
            ct = re.search(r"Content-Type:\s*([^\r\n]+)", head, re.I)
            files[name.group(1)] = (fname.group(1), data, ct.group(1).strip() if ct else "application/octet-stream")
        else:
            form[name.group(1)] = data.decode("utf-8", "replace")
    return form, files


ROUTES = {}


def route(*keys):
    def deco(fn):
        for k in keys:
            ROUTES[k] = fn
        return fn
    return deco


def route_key(path):
    if "/apphris/muka/" in path:
        return "muka"
    if path.startswith("/files/"):
        return "files"
    seg = [s for s in path.split("/") if s]
    if seg and seg[-1].endswith(".php"):
        return ("review_center/" if "review_center" in seg else "") + seg[-1]
    i = path.find("/api/")
    if i >= 0:
        return path[i + 1:].strip("/")
    return path.strip("/")


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "standin-backend/1"

    def read_body(self):
        if self.headers.get("Transfer-Encoding", "").lower() == "chunked":
            out = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if size == 0:
                    self.rfile.readline()
                    return out
                out += self.rfile.read(size)
                self.rfile.readline()
        n = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(n) if n else b""

    def handle_any(self):
        u = urlsplit(self.path)
        req = Req(self.command, u.path, u.query, self.headers, self.read_body())
        key = route_key(u.path)
        fn = ROUTES.get(key)
        try:
            with LOCK:
                res = fn(req) if fn else (404, {"ok": False, "pesan": "path tidak dikenal: " + u.path})
                save()
        except Exception as e:   # a fault here must show, not hang the app
            import traceback
            traceback.print_exc()
            res = (500, {"ok": False, "pesan": "server error: %s" % e})
        status = 200
        if isinstance(res, tuple):
            status, res = res
        if isinstance(res, Raw):
            status, ctype, data = res.status, res.ctype, res.data
        elif isinstance(res, (dict, list)):
            ctype, data = "application/json; charset=utf-8", json.dumps(res, ensure_ascii=False).encode()
        else:
            res = str(res)
            ctype = "text/html; charset=utf-8" if res.lstrip().startswith("<") else "text/plain; charset=utf-8"
            data = res.encode()
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(data)
        sys.stderr.write("%s %s %s -> %s %d\n" % (time.strftime("%H:%M:%S"), self.command, u.path, key if fn else "?", status))

    do_GET = do_POST = do_PUT = do_DELETE = do_HEAD = handle_any

    def log_message(self, *a):
        pass


# ---------------------------------------------------------------- inspection and files

@route("__state")
def h_state(req):
    return S


@route("files")
def h_files(req):
    name = req.path[len("/files/"):]
    if name.startswith("gen/"):
        return Raw(png(name[4:]), "image/png")
    if name == S["version"]["apk"]:
        data = open(APK_FILE, "rb").read() if APK_FILE else b"placeholder update package of the stand-in server\n"
        return Raw(data, "application/vnd.android.package-archive")
    f = load_file(name)
    return Raw(f[0], f[1]) if f else (404, "not found")


@route("muka")
def h_muka(req):
    """Officer photos: .../apphris/muka/<nik with / as ->.jpg."""
    name = req.path.rsplit("/", 1)[-1].rsplit(".", 1)[0]
    o = next((o for o in S["officers"] if o["nik"].replace("/", "-") == name), None)
    return Raw(png("muka-" + o["nik"]), "image/png") if o else (404, "not found")


# ---------------------------------------------------------------- login and device binding

def login_row(o, devid):
    other = next((x for x in S["officers"] if devid and x["devid"] == devid and x["nik"] != o["nik"]), None)
    pakai = "terpakai" if (o["devid"] == "" and other) else ""
    return {"nama": o["nama"], "nik": o["nik"], "hp": o["hp"], "cabang": branch_name(o["kodecabang"]),
            "jabatan": o["jabatan"], "email": o["email"], "kodecabang": o["kodecabang"], "devid": o["devid"],
            "rilis": o["rilis"], "model": o["model"], "brand": o["brand"], "os": o["os"], "buatan": o["buatan"],
            "pakai": pakai, "pakainama": other["nama"] if pakai else "", "pakaiuser": other["nik"] if pakai else ""}


@route("login_mdismo.php")
def h_login(req):
    """NIK + password; the reply's devid decides (same device: in; "": register; other: refused)."""
    nik, pw, devid = req.p("nik").strip(), req.p("password"), req.p("devid")
    o = officer(nik)
    S["log_login"].append({"waktu": now(), "nik": nik, "devid": devid, "versi": req.p("versi"),
                           "hasil": "ok" if o and o["password"] == pw and o["aktif"] else "ditolak"})
    changed()
    if not o or o["password"] != pw or not o["aktif"]:
        return {"sukses": "0", "pesan": "NIK atau password salah", "login": []}
    return {"sukses": "1", "pesan": "", "login": [login_row(o, devid)]}


@route("simpan_device.php")
def h_simpan_device(req):
    """Binds the device to the officer, unless either is bound elsewhere ("Loi" = refused)."""
    nik, devid = req.p("nik").strip(), req.p("devid")
    o = officer(nik)
    if not o or not devid:
        return "Loi"
    if o["devid"] and o["devid"] != devid:
        return "Loi"
    if any(x["devid"] == devid and x["nik"] != nik for x in S["officers"]):
        return "Loi"
    o.update(devid=devid, rilis=req.p("release"), model=req.p("model"), brand=req.p("brand"), os=req.p("os"),
             buatan=req.p("buatan"))
    if req.p("versi"):
        o["versi"] = num(req.p("versi"))
    S["log_device"].append({"waktu": now(), "nik": nik, "devid": devid, "model": req.p("model")})
    changed()
    return "Berhasil"


@route("simpan_device_versi.php")
def h_simpan_versi(req):
    p = person(req.p("nik"))
    if not p:
        return "Loi"
    p["versi"] = num(req.p("versi"))
    changed()
    return "Berhasil"


@route("ceknik_new.php")
def h_ceknik(req):
    """1 while the officer is active with a bound device (or a trainee within the period), else 0."""
    nik = req.p("nik")
    o, t = officer(nik), trainee(nik)
    ok = (o and o["aktif"] and o["devid"] != "") or trainee_active(t)
    return "1\n" if ok else "0\n"


@route("cekver.php")
def h_cekver(req):
    """1 when the version last reported for this NIK is at least the minimum, else 0."""
    p = person(req.p("nik"))
    if p and p.get("versi") is None:   # a trainee whose app has not reported its version yet
        return "1\n" if trainee_active(p) else "0\n"
    return "1\n" if p and num(p.get("versi")) >= S["settings"]["min_versi"] else "0\n"


@route("cekhari.php")
def h_cekhari(req):
    """Usage days and months since the officer started with the app: "days_months"."""
    p = person(req.p("nik"))
    if not p:
        return "0_0\n"
    days = (date() - dt.date.fromisoformat(p.get("mulai", today()))).days
    return "%d_%d\n" % (days, days // 30)


@route("api/appversionmdismo")
def h_version(req):
    v = S["version"]
    return {"version": v["version"], "apk_url": url(req, v["apk"]), "notes": v["notes"]}


@route("login_magang_validasi.php")
def h_magang_validasi(req):
    k = kode_magang(req.p("kode"))
    if not k:
        return {"sukses": "0", "pesan": "Kode magang tidak dikenal"}
    if k["berlaku_sampai"] < today():
        return {"sukses": "0", "pesan": "Kode magang sudah kedaluwarsa"}
    if k["dipakai"] >= k["maks"]:
        return {"sukses": "0", "pesan": "Kode magang sudah habis dipakai"}
    sp = officer(k["sponsor"])
    return {"sukses": "1", "pesan": "", "sponsor": {"nama": sp["nama"], "cabang": branch_name(sp["kodecabang"])}}


def kode_magang(kode):
    return next((k for k in S["kode_magang"] if k["kode"].lower() == kode.strip().lower()), None)


@route("login_magang_final.php")
def h_magang_final(req):
    k, nama, devid = kode_magang(req.p("kode")), req.p("nama").strip(), req.p("devid")
    if not k or k["berlaku_sampai"] < today() or k["dipakai"] >= k["maks"]:
        return {"sukses": "0", "pesan": "Kode magang tidak berlaku"}
    if not nama:
        return {"sukses": "0", "pesan": "Nama wajib diisi"}
    sp = officer(k["sponsor"])
    t = next((t for t in S["trainees"] if t["kode"] == k["kode"] and t["devid"] == devid and t["nama"] == nama), None)
    if not t:
        k["dipakai"] += 1
        t = {"nik": "MG-%s-%d" % (k["kode"].upper(), k["dipakai"]), "nama": nama, "kode": k["kode"],
             "sponsor": sp["nik"], "kodecabang": sp["kodecabang"], "jabatan": "FIELD OFFICER", "devid": devid,
             "model": req.p("model"), "brand": req.p("brand"), "versi": None, "mulai": today(),
             "expire": (date() + dt.timedelta(days=k["lama_hari"])).isoformat()}
        S["trainees"].append(t)
        changed()
    return {"sukses": "1", "login": [{"nik": t["nik"], "nama": t["nama"], "cabang": branch_name(t["kodecabang"]),
                                      "jabatan": t["jabatan"], "kodecabang": t["kodecabang"], "hp": "",
                                      "email": "", "expire": t["expire"]}]}


# ---------------------------------------------------------------- sync gate and verification codes

@route("cek_abs_nik_2.php")
def h_cek_abs2(req):
    """0 no attendance today, 2 the app reported for this NIK is older than allowed, 1 go on."""
    o = officer(req.p("nik"))
    a = attended(req.p("nik"))
    if not o or not a:
        return {"stat": "0", "cab": ""}
    if num(o.get("versi")) < S["settings"]["min_versi"]:
        return {"stat": "2", "cab": a["cab"]}
    return {"stat": "1", "cab": a["cab"]}


@route("cek_abs_nik.php")
def h_cek_abs(req):
    return {"stat": "1" if officer(req.p("nik")) and attended(req.p("nik")) else "0"}


@route("cek_nik.php")
def h_cek_nik(req):
    """1 when the NIK is the one MDIS holds for an officer of that branch, 0 for an old NIK."""
    o, cab = officer(req.p("nikof")), req.p("cab")
    ok = o and not o["nik_lama"] and (o["kodecabang"] == cab or any(
        c["branchcode"] == cab and c["officercode"] == o["nik"] for c in S["center"]))
    return {"stat": "1" if ok else "0"}


def find_code(kode, jenis):
    return next((k for k in S["kode_verifikasi"] if k["jenis"] == jenis and k["kode"].upper() == kode.strip().upper()), None)


@route("dev_veri_new.php")
def h_veri(req):
    """A staff sync code: 1 valid (used up now), 2 already used, 3 wrong or expired."""
    k = find_code(req.p("kode"), "staff")
    if not k or k["berlaku_sampai"] < today():
        return {"stat": "3", "cabang": "", "nama_cabang": "", "nama": "", "nik": ""}
    o = officer(k["nik"])
    out = {"cabang": k["cabang"], "nama_cabang": branch_name(k["cabang"]), "nama": o["nama"], "nik": o["nik"]}
    if k["terpakai"]:
        return dict(out, stat="2")
    k.update(terpakai=True, dipakai_pada=now())
    changed()
    return dict(out, stat="1")


@route("dev_veri_cabang.php")
def h_veri_cabang(req):
    """A branch sync code, valid through its last day: 1 valid, 3 wrong or expired."""
    k = find_code(req.p("kode"), "cabang")
    if not k or k["berlaku_sampai"] < today():
        return {"stat": "3", "cabang": "", "nama_cabang": ""}
    k.setdefault("dipakai", []).append(now())
    changed()
    return {"stat": "1", "cabang": k["cabang"], "nama_cabang": branch_name(k["cabang"])}


@route("cekjabatan.php")
def h_cekjabatan(req):
    return {"stat": "BOLEH" if req.p("jabatan") in S["settings"]["jabatan_boleh"] else "TIDAK"}


# ---------------------------------------------------------------- daily sync (loading_btc, load_pengajuan, sinkron_app)

def data(rows):
    return {"data": rows}


@route("dev_syn_cabang_fire.php")
def h_syn_cabang(req):
    return data([pub(b) for b in S["cabang"] if b["branchcode"] == req.p("kode")])


@route("dev_syn_center_fire_new.php")
def h_syn_center(req):
    return data(officer_data(req.p("cab"), req.p("nikof"), req.practice)["center"])


@route("dev_syn_client_new_d.php")
def h_syn_client(req):
    return data(officer_data(req.p("cab"), req.p("nikof"), req.practice)["client"])


@route("dev_syn_loan.php")
def h_syn_loan(req):
    return data(officer_data(req.p("cab"), req.p("nikof"), req.practice)["dailyloan"])


@route("app_syn_sav.php")
def h_syn_sav(req):
    return data(officer_data(req.p("cab"), req.p("nikof"), req.practice)["dailysaving"])


@route("app_syn_mdloan.php")
def h_syn_mdloan(req):
    return data(officer_data(req.p("cab"), req.p("nikof"), req.practice)["mdloan"])


@route("dev_syn_ploan.php")
def h_syn_ploan(req):
    return data([pub(r) for r in S["productloan"]])


@route("dev_syn_loanpurpose.php")
def h_syn_purpose(req):
    return data([pub(r) for r in S["loanpurpose"]])


@route("dev_syn_loanperiod.php")
def h_syn_period(req):
    return data([pub(r) for r in S["loanperiod"]])


@route("dev_syn_psaving.php")
def h_syn_psaving(req):
    return data([pub(r) for r in S["productsaving"]])


@route("dev_syn_disburse.php")
def h_syn_disburse(req):
    """Today's disbursements of the branch."""
    return data(branch_disburse(req.p("kode")))


@route("save_syn_new.php", "save_syn_cabang.php")
def h_save_syn(req):
    """Marks the day's sync of an officer (loading_btc) or of a branch (load_pengajuan)."""
    S["sinkron"].append({"waktu": now(), "tanggal": today(), "jenis": req.path.rsplit("/", 1)[-1],
                         "cab": req.p("cab"), "nikof": req.p("nikof"), "devid": req.p("devid"),
                         "nikst": req.p("nikst"), "latihan": req.practice})
    changed()
    return {"data": "oke"}


@route("dev_syn_center_cabang_new.php")
def h_syn_center_cab(req):
    return data(branch_data(req.p("cab"), req.p("nikof"))["center"])


@route("dev_syn_client_cabang.php")
def h_syn_client_cab(req):
    return data(branch_data(req.p("cab"), req.p("nikof"))["client"])


@route("dev_syn_loan_cabang.php")
def h_syn_loan_cab(req):
    return data(branch_data(req.p("cab"), req.p("nikof"))["dailyloan"])


@route("app_syn_sav_cabang.php")
def h_syn_sav_cab(req):
    return data(branch_data(req.p("cab"), req.p("nikof"))["dailysaving"])


@route("app_syn_mdloan_cabang.php")
def h_syn_mdloan_cab(req):
    return data(branch_data(req.p("cab"), req.p("nikof"))["mdloan"])


@route("dev_syn_staff.php")
def h_syn_staff(req):
    """The branch's field officers (officer_all)."""
    return data([{"officercode": o["nik"], "officername": o["nama"], "branchcode": o["kodecabang"],
                  "joindate": o["joindate"], "noktp": o["noktp"], "nohp": o["hp"]}
                 for o in S["officers"] if o["kodecabang"] == req.p("cab") and o["jabatan"] == "FIELD OFFICER"
                 and o["aktif"]])


@route("sinkron_app")
def h_sinkron_app(req):
    """SyncManager: all the officer's tables in one reply (a trainee gets the sponsor's rows)."""
    cab, nik = req.p("cab"), req.p("nikof")
    o, t = officer(nik), trainee(nik)
    if not o and not t:
        return {"status": "gagal", "ket": "NIK %s tidak terdaftar" % nik}
    if t and not trainee_active(t):
        return {"status": "gagal", "ket": "Masa latihan sudah habis"}
    if not branch(cab):
        return {"status": "gagal", "ket": "Kode cabang %s tidak dikenal" % cab}
    if o and o["kodecabang"] != cab and not any(c["branchcode"] == cab and c["officercode"] == nik for c in S["center"]):
        return {"status": "gagal", "ket": "NIK %s bukan staff cabang %s" % (nik, cab)}
    if t and t["kodecabang"] != cab:
        return {"status": "gagal", "ket": "Cabang latihan tidak sesuai"}
    d = officer_data(cab, nik, practice=True)
    out = {"status": "ok", "ket": "", "cabang": [pub(b) for b in S["cabang"] if b["branchcode"] == cab]}
    out.update(d)
    for k in ("center", "client", "dailyloan", "dailysaving", "mdloan"):
        out[k + "_all"] = d[k]
    out.update(productloan=[pub(r) for r in S["productloan"]], loanpurpose=[pub(r) for r in S["loanpurpose"]],
               loanperiod=[pub(r) for r in S["loanperiod"]], productsaving=[pub(r) for r in S["productsaving"]],
               disburse=branch_disburse(cab))
    S["sinkron"].append({"waktu": now(), "tanggal": today(), "jenis": "sinkron_app", "cab": cab, "nikof": nik,
                         "latihan": bool(t)})
    changed()
    return out


@route("api/sinkronharirayaambil")
def h_hariraya(req):
    return data([pub(r) for r in S["penarikan"]["hariraya"] if r["branchcode"] == req.p("kode")])


@route("api/sinkroncabangpenarikanv2")
def h_cabang_penarikan(req):
    kode = req.p("kode")
    r = next((r for r in S["penarikan"]["cabang"] if r["branchcode"] == kode), None)
    return {"data": r or {"branchcode": kode, "ambil": "ga", "centers": []}}


@route("api/sinkronsimpanantarik")
def h_simpanan_tarik(req):
    return data(S["penarikan"]["simpanan_tarik"])


@route("api/sinkronpenarikankhusus")
def h_pk_kunci(req):
    return data(S["penarikan"]["kunci_simpanan"])


@route("api/foto_agt")
def h_foto_agt(req):
    """Members of the branch with a photo: thumbnail and full photo."""
    return data([{"clientid": c["ClientID"], "thumb_url": gen_url(req, "agt-%s-t" % c["ClientID"]),
                  "foto_url": gen_url(req, "agt-%s" % c["ClientID"]), "ver": 1}
                 for c in S["client"] if c["BranchCode"] == req.p("cabang") and c.get("_foto")])


# ---------------------------------------------------------------- upload of the day's transactions

# upload_trx parameter -> the app's table it comes back into (dev_syn_trx_staff), and key renames
UPLOAD_PARTS = [
    ("droping_data", "droping", {}), ("dnr_data", "dnr", {}), ("trx_data", "trx", {}),
    ("disb_data", "disburse", {"officercode": None}),
    ("kel_data", "keluar", {"branchcode": "cab", "centerid": "cen", "officercode": "nikof", "balance": None, "biaya": None}),
    ("pel_data", "pelunasan", {"branchcode": "cab", "centerid": "cen", "officercode": "nikof"}),
    ("bubar_data", "bubar_center", {}), ("abs_data", "absen", {}), ("log_data", "logtrx", {}),
    ("renteng_data", "renteng", {"center": "cen"}), ("penarikan_khusus_data", "penarikan_khusus", {}),
    ("alasan_keluar", "alasan_keluar", {}),
]


def locked(cab, cen):
    return next((k for k in S["kunci_upload"] if k["cabang"] == cab and k["center"] == cen
                 and k.get("tgl", "") in ("", today())), None)


@route("dev_cek_kunci_upload.php")
def h_cek_kunci(req):
    k = locked(req.p("cabang"), req.p("center"))
    return {"terkunci": bool(k), "ket": k["ket"] if k else ""}


@route("upload_trx")
def h_upload_trx(req):
    """Keeps one centre's day of transactions; replies "oke", "terkunci" or "gagal" (never containing "oke")."""
    cab, cen, nikof, inputer, devid = (req.p(k) for k in ("cabang", "center", "nikof", "nik_inputer", "devid"))
    k = locked(cab, cen)
    if k:
        return {"status": "terkunci", "ket": k["ket"]}
    o, c = person(nikof), center_row(cab, cen)
    if not o or not (o["kodecabang"] == cab or (c and c["officercode"] == nikof)):
        return {"status": "gagal", "ket": "NIK petugas %s tidak terdaftar di cabang %s" % (nikof, cab)}
    inp = person(inputer)
    if not inp or inp.get("devid") != devid:
        return {"status": "gagal", "ket": "Device tidak terdaftar untuk NIK penginput %s" % inputer}
    got = {}
    try:
        for param, _, _ in UPLOAD_PARTS:
            got[param] = json.loads(req.p(param) or "[]")
            if not isinstance(got[param], list) or not all(isinstance(r, dict) for r in got[param]):
                raise ValueError(param)
    except ValueError:
        return {"status": "gagal", "ket": "Data rusak, ulangi upload"}
    tgl = next((r.get(f) for p, f in (("trx_data", "tgl"), ("abs_data", "tanggal"), ("droping_data", "tanggal"))
                for r in got[p] if r.get(f)), today())[:10]
    S["upload_trx"] = [b for b in S["upload_trx"] if not (b["cabang"] == cab and b["center"] == cen
                                                          and b["nikof"] == nikof and b["tgl"] == tgl)]
    S["upload_trx"].append({"id": new_id("U"), "waktu": now(), "tgl": tgl, "cabang": cab, "center": cen,
                            "nikof": nikof, "nik_inputer": inputer, "devid": devid, "versi": req.p("versi"),
                            "data": got})
    changed()
    return {"status": "oke", "ket": "Center %s diterima: %d transaksi" % (cen, len(got["trx_data"]))}


def batches(nik, cab, cen="", tgl=None):
    tgl = tgl or today()
    return [b for b in S["upload_trx"] if b["nikof"] == nik and b["cabang"] == cab and b["tgl"] == tgl
            and (not cen or b["center"] == cen)]


def as_tables(b):
    out = {}
    for param, table, ren in UPLOAD_PARTS:
        out[table] = [{ren.get(k, k): v for k, v in r.items() if ren.get(k, k)} for r in b["data"].get(param, [])]
    return out


@route("dev_cek_trx_staff.php")
def h_cek_trx(req):
    """Centres the officer uploaded today, with members, money in/out and the count of trx rows.
    verifikasi sends nik+cabang (all centres); TarikTrxStaff.cekCenter adds center (reads jml_trx)."""
    out = []
    for b in batches(req.p("nik"), req.p("cabang"), req.p("center")):
        t = as_tables(b)
        c = center_row(b["cabang"], b["center"])
        members = {r.get("clientid") for r in t["trx"]} or {r.get("nik") for r in t["absen"]}
        out.append({"centerid": b["center"], "centername": c["centername"] if c else "",
                    "jml_anggota": len(members - {None, ""}), "total_masuk": sum(num(r.get("value")) for r in t["trx"]),
                    "total_keluar": sum(num(r.get("withdrawal")) for r in t["trx"]) + sum(num(r.get("penarikan")) for r in t["keluar"]),
                    "jml_trx": len(t["trx"])})
    return {"stat": "1" if out else "0", "center": out}


@route("dev_syn_trx_staff.php")
def h_syn_trx(req):
    """The officer's transactions uploaded today, as rows of the app's tables (disbursements: the paid-out ones)."""
    bs = batches(req.p("nik"), req.p("cabang"), req.p("center"))
    if not bs:
        return {"stat": "0", "center_upload": []}
    out = {"stat": "1", "center_upload": [b["center"] for b in bs]}
    for _, table, _ in UPLOAD_PARTS:
        if table not in ("droping", "bubar_center"):
            out[table] = [r for b in bs for r in as_tables(b)[table]]
    out["droping"] = as_tables(max(bs, key=lambda b: b["waktu"]))["droping"]   # the same day's rows go with each centre
    out["disburse"] = [r for r in out["disburse"] if r.get("cair") == "sudah"]   # paid out only: the app marks each "sudah"
    S["sinkron"].append({"waktu": now(), "tanggal": today(), "jenis": "dev_syn_trx_staff", "cab": req.p("cabang"),
                         "nikof": req.p("nik"), "nikst": req.p("nikst")})
    changed()
    return out


@route("api/persetujuan/setuju")
def h_persetujuan(req):
    if not req.p("clientid") or not req.p("nik"):
        return 400, {"ok": False, "pesan": "clientid dan nik wajib"}
    if not any(x["clientid"] == req.p("clientid") and x["versi"] == req.p("versi") for x in S["persetujuan"]):
        S["persetujuan"].append({k: req.p(k) for k in ("clientid", "tgl", "versi", "teks", "sumber", "nik")})
        changed()
    return {"ok": True}


# ---------------------------------------------------------------- photos and locations

def keep_upload(req, folder):
    f = req.files.get("file")
    if not f or not f[1]:
        return None
    return store_file(folder, f[1], "jpg", f[2] if f[2].startswith("image/") else "image/jpeg")


@route("api/foto_center/upload")
def h_foto_center_up(req):
    name = keep_upload(req, "foto_center")
    if not name:
        return 400, {"ok": False, "pesan": "file kosong"}
    row = {k: req.p(k) for k in ("cabang", "nama_cabang", "center", "nik", "nama_petugas", "lokasi", "lat", "long",
                                 "epoch_ms", "app_version")}
    row.update(id=new_id("FC"), file=name, waktu=now())
    S["foto_center"].append(row)
    changed()
    return {"ok": True, "id": row["id"]}


def latest(rows):
    return max(rows, key=lambda r: r["waktu"]) if rows else None


def wib(when):
    try:
        return dt.datetime.fromisoformat(when).strftime("%d-%m-%Y %H:%M WIB")
    except ValueError:
        return when


@route("api/foto_center")
def h_foto_center(req):
    r = latest([f for f in S["foto_center"] if f["cabang"] == req.p("cabang") and f["center"] == req.p("center")])
    if not r:
        return {"exists": False}
    return {"exists": True, "lokasi": r["lokasi"], "nama_petugas": r["nama_petugas"], "updated_wib": wib(r["waktu"]),
            "foto_url": url(req, r["file"]) if r["file"] else gen_url(req, "center-%s-%s" % (r["cabang"], r["center"]))}


@route("api/d2d/upload")
def h_d2d_up(req):
    name = keep_upload(req, "d2d")
    if not name:
        return 400, {"ok": False, "pesan": "file kosong"}
    row = {k: req.p(k) for k in ("cabang", "nama_cabang", "clientid", "nama", "center", "nik", "nama_petugas", "alasan",
                                 "lokasi", "lat", "long", "epoch_ms", "app_version")}
    row.update(id=new_id("D"), file=name, waktu=now())
    S["d2d"].append(row)
    changed()
    return {"ok": True, "id": row["id"]}


@route("api/d2d")
def h_d2d(req):
    """The latest door-to-door visit of a member (cabang, clientid), for agt's location check."""
    r = latest([d for d in S["d2d"] if d["cabang"] == req.p("cabang") and d["clientid"] == req.p("clientid")])
    if not r:
        return {"exists": False}
    return {"exists": True, "lokasi": r["lokasi"], "alasan": r["alasan"], "foto_url": url(req, r["file"]),
            "updated_wib": wib(r["waktu"]), "nama_petugas": r["nama_petugas"], "center": r["center"], "nama": r["nama"]}


@route("syn_transfer.php")
def h_transfer(req):
    """Transfer proof of a member: kept with its photo; "gak" when the member or the photo is missing."""
    c = client_row(req.p("clientid"))
    if not c or c["BranchCode"] != req.p("cab") or not req.p("foto") or num(req.p("jumlah")) <= 0:
        return {"data": "gak"}
    try:
        raw = base64.b64decode(req.p("foto"), validate=False)
    except ValueError:
        raw = req.p("foto").encode()
    row = {k: req.p(k) for k in ("cab", "cen", "clientid", "loanno", "jumlah", "nikst")}
    kind = ("jpg", "image/jpeg") if raw[:2] == b"\xff\xd8" else ("png", "image/png") if raw[:4] == b"\x89PNG" else ("txt", "text/plain")
    row.update(id=new_id("T"), waktu=now(), file=store_file("transfer", raw, *kind))
    S["transfer"].append(row)
    changed()
    return {"data": "oke"}


# ---------------------------------------------------------------- monitoring of loan use

@route("dev_syn_monitoring.php")
def h_syn_monitoring(req):
    out = []
    for m in S["monitoring"]:
        if m["nikof"] != req.p("nikof") or m["status_monitoring"] != "belum":
            continue
        l = next((x for x in S["mdloan"] if x["LoanNo"] == m["loanno"]), None)
        if not l or l["BranchCode"] != req.p("cab"):
            continue
        c = client_row(l["ClientID"])
        out.append({"id": m["id"], "loandate": l["LoanDate"], "branchcode": l["BranchCode"], "centerid": l["CenterID"],
                    "groupid": c["GroupID"], "clientid": c["ClientID"], "clientname": c["ClientName"],
                    "loanno": l["LoanNo"], "status_cair": m["status_cair"], "status_monitoring": m["status_monitoring"],
                    "disbdate": l["DisbDate"], "productid": l["ProductID"], "productname": l["productname"],
                    "rate": l["Rate"], "period": l["Period"], "loanamount": l["LoanAmount"], "purposename": l["PurposeName"]})
    return data(out)


@route("tangkepmonitoring")
def h_tangkep_monitoring(req):
    try:
        rows = json.loads(req.p("penpin") or "[]")
    except ValueError:
        return {"status": "error", "message": "Gagal", "error_code": "400", "description": "penpin bukan JSON"}
    for r in rows:
        m = next((m for m in S["monitoring"] if m["id"] == r.get("id")), None)
        if not m:
            return {"status": "error", "message": "Gagal", "error_code": "404",
                    "description": "ID monitoring %s tidak dikenal" % r.get("id")}
        if not r.get("kode_file_foto"):
            return {"status": "error", "message": "Gagal", "error_code": "422",
                    "description": "Foto monitoring %s belum ada" % r.get("id")}
    for r in rows:
        m = next(m for m in S["monitoring"] if m["id"] == r.get("id"))
        m.update(status_monitoring="sudah", diupload=now())
        S["monitoring_upload"].append(dict(r, waktu_terima=now()))
    changed()
    return {"status": "success", "message": "%d data monitoring tersimpan" % len(rows)}


# ---------------------------------------------------------------- approval of applications

BM_STS = ("oke", "okemgr", "ditolakbm")
KORCAB_STS = ("okemgr", "waitkorcab", "okekorcab", "ditolakkorcab")


def aju(pid):
    return next((a for a in S["pengajuan"] if a["id"] == pid), None)


def photo_code(seed):
    """A photo as the app stores it in a text column: Base64 of the gzip of the image's Base64."""
    return base64.b64encode(gzip.compress(base64.b64encode(png(seed)))).decode()


def aju_row(a):
    prev = [l for l in S["mdloan"] if l["ClientID"] == a["clientid"]]
    row = pub(a)
    row.update(sblm=prev[0]["LoanAmount"] if prev else "0", namasblm=prev[0]["productname"] if prev else "")
    # the member's photo sent with the application: the first of its photos (the seed's stand for one)
    row["kode_file_foto"] = a["kode_file_foto"] or photo_code("%s-0" % a["id"])
    return row


@route("syn_aproval_pengajuan.php")
def h_aproval_list(req):
    """The branch's applications for the branch manager: waiting (oke), approved (okemgr), rejected."""
    return data([aju_row(a) for a in S["pengajuan"] if a["branchcode"] == req.p("cabang") and a["sts"] in BM_STS])


@route("syn_aproval_pengajuan_korcab2.php")
def h_aproval_korcab_list(req):
    """Applications of the coordinator's region that are past the branch manager."""
    o = officer(req.p("nik"))
    if not o or o["jabatan"] not in S["settings"]["jabatan_korcab"] + S["settings"]["jabatan_semua_cabang"]:
        return data([])
    reg = branch(o["kodecabang"])["_regional"]
    rg = next((r for r in S["regional"] if r["kode"] == reg), {"kode": reg, "nama": ""})
    out = []
    for a in S["pengajuan"]:
        b = branch(a["branchcode"])
        if a["sts"] not in KORCAB_STS or b["_regional"] != reg:
            continue
        of = officer(a["aprv_nikof"]) or {}
        aktif = sum(1 for l in S["mdloan"] if l["ClientID"] == a["clientid"])
        out.append(dict(aju_row(a), branchname=b["branchname"], nik=of.get("nik", ""), nama=of.get("nama", ""),
                        jabatan=of.get("jabatan", ""), pinjamanaktif=str(aktif), namareg=rg["nama"], kodereg=rg["kode"]))
    return data(out)


DETIL_KEYS = ("id", "catatanmanager", "catatankorcab", "setujumanagercabang", "setujukorcab", "ttd_agt", "ttd_staff",
              "ttd_ketkol", "ttd_ketcen", "ttd_bm", "ttd_korcab", "nama_ketkol", "nama_ketcen", "nama_nikof", "nama_bm",
              "nama_korcab", "lokasi_capres", "lokasi_pengajuan", "lokasi_foto")


@route("syn_detil_aproval_pengajuan.php", "syn_detil_aproval_pengajuan_korcab.php")
def h_aproval_detil(req):
    a = aju(req.p("kodepengajuan"))
    return data([{k: a.get(k, "") for k in DETIL_KEYS}] if a else [])


def hasil(ok):
    return {"data": [{"hasil": "oke" if ok else "gagal"}]}


def ubah(req, allowed, sts, korcab, approve):
    a = aju(req.p("idpengajuan"))
    if not a or a["sts"] not in allowed:
        return hasil(False)
    if approve:
        o = officer(req.p("nik"))
        setuju = num(req.p("setuju"), -1)
        if not o or not req.p("ttdbm") or setuju <= 0 or setuju > num(a["jumlahpinjaman"]):
            return hasil(False)
        if korcab:
            a.update(ttd_korcab=req.p("ttdbm"), catatankorcab=req.p("catatan"), setujukorcab=str(setuju),
                     nama_korcab=o["nama"], lokasi_korcab=req.p("lokasi"))
        else:
            a.update(ttd_bm=req.p("ttdbm"), catatanmanager=req.p("catatan"), setujumanagercabang=str(setuju),
                     nama_bm=o["nama"], lokasi_bm=req.p("lokasi"))
    a.setdefault("_riwayat", []).append({"waktu": now(), "dari": a["sts"], "ke": sts, "nik": req.p("nik")})
    a["sts"] = sts
    changed()
    return hasil(True)


@route("aprove_pengajuan.php")
def h_aprove(req):
    return ubah(req, ("oke",), "okemgr", False, True)


@route("tolak_pengajuan.php")
def h_tolak(req):
    return ubah(req, BM_STS, "ditolakbm", False, False)


@route("netral_pengajuan.php")
def h_netral(req):
    return ubah(req, BM_STS, "oke", False, False)


@route("aprove_pengajuan_korcab.php")
def h_aprove_k(req):
    return ubah(req, ("okemgr", "waitkorcab"), "okekorcab", True, True)


@route("tolak_pengajuan_korcab.php")
def h_tolak_k(req):
    return ubah(req, KORCAB_STS, "ditolakkorcab", True, False)


@route("netral_pengajuan_korcab.php")
def h_netral_k(req):
    return ubah(req, KORCAB_STS, "waitkorcab", True, False)


def token_ok(req):
    return req.p("t") == hashlib.md5((req.p("id") + S["settings"]["web_secret"]).encode()).hexdigest()


def page(title, body):
    return ("<!doctype html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
            "<title>%s</title><style>body{font-family:sans-serif;margin:12px;color:#1a2027}table{border-collapse:"
            "collapse;width:100%%}td{border-bottom:1px solid #ddd;padding:4px}h2{font-size:18px}</style></head>"
            "<body><h2>%s</h2>%s</body></html>" % (title, title, body))


def esc(s):
    return str(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")


def table(pairs):
    return "<table>" + "".join("<tr><td>%s</td><td>%s</td></tr>" % (esc(k), esc(v)) for k, v in pairs) + "</table>"


@route("aproval_detil_web.php")
def h_aproval_web(req):
    a = aju(req.p("id"))
    if not a or not token_ok(req):
        return 403, page("Akses ditolak", "<p>Tautan tidak sah.</p>")
    fields = [("Nama anggota", a["namaagt"]), ("Center / kelompok", a["centerid"] + " / " + a["groupid"]),
              ("Status nikah", a["statusnikah"]), ("Alamat", a["alamat"]), ("Pinjaman", a["namapinjaman"]),
              ("Tujuan", a["tujuanpinjaman"]), ("Jumlah diajukan", a["jumlahpinjaman"]),
              ("Jangka waktu", a["jkwaktubayar"] + " minggu"), ("Kemampuan bayar", a["kemampuanbayar"]),
              ("Total simpanan", a["totalsimpanan"]), ("Kehadiran", a["kehadiran"]), ("Status", a["sts"]),
              ("Disetujui manager", a["setujumanagercabang"] or "-"), ("Catatan manager", a["catatanmanager"] or "-")]
    if req.p("mode") == "korcab":
        fields += [("Disetujui korcab", a["setujukorcab"] or "-"), ("Catatan korcab", a["catatankorcab"] or "-")]
    return page("Pengajuan " + a["id"], table(fields))


@route("aproval_foto_strip.php")
def h_foto_strip(req):
    a = aju(req.p("id"))
    if not a or not token_ok(req):
        return 403, {"data": []}
    return data([{"url": gen_url(req, "%s-%d" % (a["id"], i)), "label": lab, "ada": True}
                 for i, lab in enumerate(a.get("_foto", []))])


# ---------------------------------------------------------------- member histories

@route("syn_simpanan_total.php")
def h_simpanan_total(req):
    return {"total": str(len(mutations(req.p("cabang"), req.p("akuno"))))}


def mutations(cab, akuno):
    if not any(s["AccountNo"] == akuno and s["BranchCode"] == cab for s in S["dailysaving"]):
        return []
    rows, bal = [], 0
    for m in sorted(S["mutasi_simpanan"].get(akuno, []), key=lambda m: m["tgltrx"]):
        bal += -num(m["jumlah"]) if m["jenis"] in ("WTDR", "WTDH") else num(m["jumlah"])
        rows.append(dict(m, akuno=akuno, jumlah=str(m["jumlah"]), total=str(bal)))
    return rows[::-1]   # newest first


@route("syn_simpanan.php")
def h_simpanan(req):
    off, lim = num(req.p("offset")), num(req.p("limit"), 50)
    return data(mutations(req.p("cabang"), req.p("akuno"))[off:off + lim])


@route("syn_pinjaman.php")
def h_pinjaman(req):
    """A loan's instalments: due date and amounts, and the payment of those paid so far."""
    l = next((l for l in S["mdloan"] if l["LoanNo"] == req.p("akuno") and l["BranchCode"] == req.p("cabang")), None)
    if not l:
        return data([])
    d = next((d for d in S["dailyloan"] if d["LoanNo"] == l["LoanNo"]), {})
    amt, per, rental = num(l["LoanAmount"]), num(l["Period"]), num(l["Rental"])
    pokok, paid = amt // per, num(d.get("CicilanKe"))
    first = dt.date.fromisoformat(l["FirstDue"])
    rows = []
    for i in range(1, per + 1):
        due = (first + dt.timedelta(days=7 * (i - 1))).isoformat()
        lunas = i <= paid
        rows.append({"thc": "%s-%02d" % (l["LoanNo"], i), "tgltrx": due, "amount": str(rental), "pokok": str(pokok),
                     "nishbah": str(rental - pokok), "periode": str(i), "periode_bayar": str(i) if lunas else "",
                     "tgl_bayar": due if lunas else "", "jml_bayar": str(rental) if lunas else "0",
                     "pokok_bayar": str(pokok) if lunas else "0", "nisbah_bayar": str(rental - pokok) if lunas else "0",
                     "sisa": str(amt - pokok * min(i, paid)) if lunas else str(amt - pokok * paid)})
    off, lim = num(req.p("offset")), num(req.p("limit"), 50)
    return data(rows[off:off + lim])


# ---------------------------------------------------------------- MDIS web user (:8383)

def kode_khusus(nik):
    k = S["kode_khusus"].get(nik)
    if not k or k["tgl"] != today():
        k = {"tgl": today(), "kode": "".join(random.choice(string.ascii_lowercase + string.digits) for _ in range(6))}
        S["kode_khusus"][nik] = k
        changed()
    return k["kode"]


@route("ambilkodekhusus")
def h_kode_khusus(req):
    """Today's password of the officer for the MDIS web system (a new one each day)."""
    return {"kode": kode_khusus(req.p("nik")) if officer(req.p("nik")) else ""}


@route("sinkronuser")
def h_sinkronuser(req):
    """Brings the officer's user on each MDIS server in line with HR (branch and position)."""
    nik = req.p("nik")
    o = officer(nik)
    if not o:
        return {"success": False, "data": {"nik": nik, "jabatan": "", "results": [
            {"server": "HRIS", "code": "ERROR", "message": "NIK tidak ditemukan di HRIS"}]}}
    results = []
    for srv in S["mdis_servers"]:
        users, new = srv["users"], o["kodecabang"]
        old = users.get(nik)
        r = {"server": srv["server"]}
        if srv["jenis"] == "ijo" and o["status_kerja"] == "kontrak":
            r.update(code="SKIP_MDIS_IJO", message="")
        elif old == new:
            r.update(code="NO_CHANGE", message="", data={"branch": new})
        else:
            attached = sum(1 for c in S["center"] if c["branchcode"] == old and c["officercode"] == nik)
            if old and attached:
                r.update(code="BLOCKED_OLD_CENTER", message="",
                         data={"oldBranch": old, "newBranch": new, "centersAttached": attached})
            else:
                users[nik] = new
                r.update(code="SUCCESS", message="", data={"oldBranch": old or "", "newBranch": new,
                                                            "reffNo": new_id("REF")})
        results.append(r)
    S["log_sinkronuser"].append({"waktu": now(), "nik": nik, "results": results})
    changed()
    return {"success": all(r["code"] != "ERROR" for r in results),
            "data": {"nik": nik, "jabatan": o["jabatan"], "results": results}}


@route("save_qrcode_data")
def h_qrcode(req):
    """QR login to the web system: the scanned text with today's code of that NIK."""
    nik, kode, qr = req.p("nik"), req.p("kode_passw"), req.p("string_qrcode")
    k = S["kode_khusus"].get(nik)
    if not qr or not officer(nik) or not k or k["tgl"] != today() or k["kode"] != kode:
        return {"status": "error", "message": "Kode khusus salah atau sudah kedaluwarsa"}
    S["qr_login"].append({"waktu": now(), "nik": nik, "string_qrcode": qr})
    changed()
    return {"status": "success", "message": "Login MDIS Sistem berhasil"}


# ---------------------------------------------------------------- notifications, crash logs, QR withdrawals

@route("api/pushtoken")
def h_pushtoken(req):
    if not req.p("token") or not req.p("pemilik"):
        return 400, {"ok": False, "pesan": "token dan pemilik wajib"}
    S["push_token"] = [t for t in S["push_token"] if not (t["pemilik"] == req.p("pemilik") and t["devid"] == req.p("devid"))]
    S["push_token"].append(dict({k: req.p(k) for k in ("app", "pemilik", "token", "devid", "versi")}, waktu=now()))
    changed()
    return {"ok": True}


@route("tangkep_eror.php")
def h_eror(req):
    if not req.p("eror"):
        return {"data": "gagal"}
    S["crash_log"].append(dict({k: req.p(k) for k in ("eror", "nik", "hp", "versi")}, waktu=now()))
    changed()
    return {"data": "oke"}


@route("api/qrkebijakan")
def h_qrkebijakan(req):
    return {"wajib_tanda": bool(S["settings"]["qr_wajib_tanda"])}


@route("api/scanpenarikan")
def h_scanpenarikan(req):
    if not isinstance(req.json, dict) or not req.json.get("nik"):
        return 400, {"ok": False, "pesan": "laporan tidak lengkap"}
    S["scan_penarikan"].append(dict(req.json, diterima=now()))
    changed()
    return {"ok": True}


# ---------------------------------------------------------------- centre review (review_center/ and api/pantau/)

def key_ok(req):
    return req.p("key") in S["settings"]["api_keys"]


def kondisi(skor):
    if skor <= 1:
        return "BAIK", "#2e7d32", "#ffffff", "#1b5e20"
    if skor <= 4:
        return "WASPADA", "#f9a825", "#1a2027", "#c17900"
    return "BURUK", "#c62828", "#ffffff", "#8e0000"


def skor(mg):
    return sum(s["bobot"] for s in mg["sinyal"])


def review_of(cab, cen):
    r = next((r for r in S["review"] if r["cab"] == cab and r["center"] == cen), None)
    return sorted(r["minggon"], key=lambda m: m["tgl"]) if r else []


def centre_money(cab, cen, tgl):
    bs = [b for b in S["upload_trx"] if b["cabang"] == cab and b["center"] == cen and b["tgl"] == tgl]
    if not bs:
        return None, None, None
    rows = [r for b in bs for r in as_tables(b)["trx"]]
    loan = [r for r in rows if str(r.get("jenis", "")).upper() == "LOAN"]
    return (float(sum(num(r.get("value")) for r in rows if r not in loan)), float(sum(num(r.get("value")) for r in loan)),
            float(sum(num(r.get("withdrawal")) for r in rows)))


def pantau_row(cab, c, nik):
    mg = review_of(cab, c["centerid"])
    kini, lalu = mg[-1], (mg[-2] if len(mg) > 1 else None)
    k, w, wt, wp = kondisi(skor(kini))
    kl = kondisi(skor(lalu)) if lalu else None
    arah = "" if not lalu else "memburuk" if skor(kini) > skor(lalu) else "membaik" if skor(kini) < skor(lalu) else "tetap"
    baru = [s["label"] for s in kini["sinyal"] if not lalu or s["label"] not in [x["label"] for x in lalu["sinyal"]]]
    setoran, angsuran, penarikan = centre_money(cab, c["centerid"], kini["tgl"])
    bubar = any(r.get("status") == "bubar" for b in S["upload_trx"] if b["cabang"] == cab and b["center"] == c["centerid"]
                for r in b["data"].get("bubar_data", []))
    staf, staf_prev = officer(kini["staf"]), officer(lalu["staf"]) if lalu else None
    return {"center": c["centerid"], "nama_center": c["centername"], "bubar": bubar, "tgl": kini["tgl"],
            "tgl_txt": idn_date(kini["tgl"]), "lampau": ago(kini["tgl"]), "arah": arah,
            "kepala": k.capitalize() + (": " + ", ".join(baru) if baru else " (%s)" % arah if arah else ""), "kondisi": k,
            "kondisi_prev": kl[0] if kl else None, "tgl_prev_txt": idn_date(lalu["tgl"]) if lalu else None,
            "skor": skor(kini), "skor_prev": skor(lalu) if lalu else None, "warna": w, "warna_teks": wt, "warna_pil": wp,
            "warna_prev": kl[1] if kl else None, "staf": staf["nama"] if staf else None,
            "staf_prev": staf_prev["nama"] if staf_prev else None, "ganti": bool(lalu and lalu["staf"] != kini["staf"]),
            "anggota": sum(1 for x in S["client"] if x["BranchCode"] == cab and x["CenterID"] == c["centerid"]),
            "hadir_persen": kini["angka"].get("hadir"), "bayar": kini["angka"].get("bayarN"),
            "setoran": setoran, "angsuran": angsuran, "penarikan": penarikan,
            "dicek": any(d["u"] == nik and d["cab"] == cab and d["center"] == c["centerid"] and d["tgl"] == kini["tgl"]
                         for d in S["review_dicek"])}


def visible_branches(o):
    st = S["settings"]
    if o["jabatan"] in st["jabatan_semua_cabang"]:
        return "semua", "Semua cabang", S["cabang"]
    if o["jabatan"] in st["jabatan_korcab"]:
        reg = branch(o["kodecabang"])["_regional"]
        rg = next((r["nama"] for r in S["regional"] if r["kode"] == reg), reg)
        return "regional", rg, [b for b in S["cabang"] if b["_regional"] == reg]
    return "cabang", branch_name(o["kodecabang"]), [b for b in S["cabang"] if b["branchcode"] == o["kodecabang"]]


@route("review_center/feed.php")
def h_feed(req):
    """api=cabang: branches the user may review; api=center: the branch's reviewed centres
    (tab semua|belum|sudah, q search); api=tandai: mark a centre's latest review as checked (dicek=1|0)."""
    if not key_ok(req):
        return {"ok": False, "pesan": "Kunci API tidak sah"}
    o = officer(req.p("u"))
    if not o:
        return {"ok": False, "pesan": "Pengguna tidak dikenal"}
    mode, label, bs = visible_branches(o)
    api = req.p("api")
    if api == "cabang":
        return {"ok": True, "pesan": "", "mode": mode, "label": label,
                "data": [{"cab": b["branchcode"], "nama": b["branchname"], "regional": b["_regional"]} for b in bs]}
    cab = req.p("cab") or o["kodecabang"]
    if cab not in [b["branchcode"] for b in bs]:
        return {"ok": False, "pesan": "Anda tidak berhak melihat cabang " + cab}
    if api == "tandai":
        c = center_row(cab, req.p("center"))
        mg = review_of(cab, req.p("center")) if c else []
        if not mg:
            return {"ok": False, "pesan": "Center tidak ditemukan"}
        tgl = req.p("tgl") or mg[-1]["tgl"]
        S["review_dicek"] = [d for d in S["review_dicek"] if not (d["u"] == o["nik"] and d["cab"] == cab
                                                                  and d["center"] == c["centerid"] and d["tgl"] == tgl)]
        if req.p("dicek", "1") != "0":
            S["review_dicek"].append({"u": o["nik"], "cab": cab, "center": c["centerid"], "tgl": tgl, "waktu": now()})
        changed()
    rows = [pantau_row(cab, c, o["nik"]) for c in S["center"] if c["branchcode"] == cab and review_of(cab, c["centerid"])]
    belum = sum(1 for r in rows if not r["dicek"])
    if api == "tandai":
        return {"ok": True, "pesan": "", "dicek": req.p("dicek", "1") != "0", "belum": belum, "total": len(rows)}
    if api != "center":
        return {"ok": False, "pesan": "api tidak dikenal"}
    q, tab = req.p("q").lower(), req.p("tab", "semua")
    shown = [r for r in rows if (tab != "belum" or not r["dicek"]) and (tab != "sudah" or r["dicek"])
             and (not q or q in r["center"].lower() or q in r["nama_center"].lower())]
    shown.sort(key=lambda r: (-r["skor"], r["center"]))
    return {"ok": True, "pesan": "", "cab": cab, "nama_cabang": branch_name(cab), "total": len(rows),
            "belum": belum, "data": shown}


@route("review_center/narasi.php")
def h_narasi(req):
    if not key_ok(req):
        return {"ok": False, "pesan": "Kunci API tidak sah"}
    mg = review_of(req.p("cab"), req.p("center"))
    i = next((i for i, m in enumerate(mg) if m["tgl"] == req.p("tgl")), None)
    if i is None:
        return {"ok": False, "pesan": "Belum ada penilaian untuk minggon itu."}
    kini, lalu = mg[i], (mg[i - 1] if i else None)
    lama = {s["label"] for s in lalu["sinyal"]} if lalu else set()
    pemicu = [s for s in kini["sinyal"] if s["label"] not in lama]
    pereda = [s for s in (lalu["sinyal"] if lalu else []) if s["label"] not in {x["label"] for x in kini["sinyal"]}]
    tambah, kurang = sum(s["bobot"] for s in pemicu), sum(s["bobot"] for s in pereda)
    dsk = skor(kini) - (skor(lalu) if lalu else 0)
    arah = "memburuk" if dsk > 0 else "membaik" if dsk < 0 else "tetap"

    def ring(m):
        return {"kondisi": kondisi(skor(m))[0], "skor": skor(m), "tgl_txt": idn_date(m["tgl"])}
    sk, sl = officer(kini["staf"]), officer(lalu["staf"]) if lalu else None
    angka = kini["angka"]
    return {"ok": True, "kini": ring(kini), "lalu": ring(lalu) if lalu else None,
            "bubar": pantau_row(req.p("cab"), center_row(req.p("cab"), req.p("center")), req.p("u"))["bubar"],
            "ringkas": "Kondisi center %s: %s (nilai %d)." % (arah, kondisi(skor(kini))[0].lower(), skor(kini)),
            "arah": arah, "pemicu": pemicu, "pereda": pereda,
            "jendela": {"masuk": kini["masuk"], "keluar": kini["keluar"], "minggon": len(mg[:i + 1]),
                        "awal_txt": idn_date(mg[0]["tgl"])},
            "ganti_staf": {"dari": sl["nama"], "ke": sk["nama"]} if lalu and lalu["staf"] != kini["staf"] else None,
            "catatan": kini["catatan"], "rekon_ok": (tambah - kurang) == dsk, "tambah": tambah, "kurang": kurang,
            "delta_sinyal": tambah - kurang, "delta_skor": dsk, "angka": angka,
            "angka_lengkap": all(k in angka for k in ("hadir", "bayarN", "bayarD", "titip"))}


@route("review_center/aturan.php")
def h_aturan(req):
    if not key_ok(req):
        return 403, page("Akses ditolak", "<p>Kunci API tidak sah.</p>")
    sinyal = {}
    for r in S["review"]:
        for m in r["minggon"]:
            for s in m["sinyal"]:
                sinyal[s["label"]] = s
    rows = [(s["label"] + " (+%d)" % s["bobot"], s["jelas"]) for s in sinyal.values()]
    return page("Aturan penilaian center", "<p>Nilai center = jumlah bobot tanda yang muncul pada minggon itu. "
                "0-1 BAIK, 2-4 WASPADA, 5 ke atas BURUK.</p>" + table(rows))


@route("review_center/index.php")
def h_rincian(req):
    if not key_ok(req):
        return 403, page("Akses ditolak", "<p>Kunci API tidak sah.</p>")
    cab, cen = req.p("cab"), req.p("center")
    c = center_row(cab, cen)
    if not c:
        return 404, page("Center tidak ditemukan", "")
    hist = [(idn_date(m["tgl"]), "%s (nilai %d): %s" % (kondisi(skor(m))[0], skor(m),
                                                        ", ".join(s["label"] for s in m["sinyal"]) or "tanpa tanda"))
            for m in review_of(cab, cen)]
    members = [(x["ClientID"], x["ClientName"]) for x in S["client"] if x["BranchCode"] == cab and x["CenterID"] == cen]
    return page("Center %s %s - %s" % (cen, c["centername"], branch_name(cab)),
                "<h3>Riwayat penilaian</h3>" + table(hist) + "<h3>Anggota</h3>" + table(members))


def pantau_ok(req):
    return center_row(req.p("cab"), req.p("center")) is not None


def who(nik):
    o = person(nik) or {}
    return o.get("nama", nik), o.get("jabatan", "")


def n_komentar(sasaran, sid):
    return sum(1 for k in S["pantau"]["komentar"] if not k["hapus"] and k["sasaran"] == sasaran and k["sasaran_id"] == sid)


def alive(kind, req):
    return [x for x in S["pantau"][kind] if not x["hapus"] and x["cab"] == req.p("cab") and x["center"] == req.p("center")]


@route("api/pantau/anggota")
def h_pantau_anggota(req):
    if not pantau_ok(req):
        return {"ok": False, "pesan": "Center tidak ditemukan"}
    rows = [{"nama": x["ClientName"], "pakai_mdgo": bool(x.get("_pakai_mdgo")),
             "foto_url": gen_url(req, "agt-%s-t" % x["ClientID"]) if x.get("_foto") else ""}
            for x in S["client"] if x["BranchCode"] == req.p("cab") and x["CenterID"] == req.p("center")]
    pakai = sum(1 for r in rows if r["pakai_mdgo"])
    return {"ok": True, "total": len(rows), "pakai": pakai, "belum": len(rows) - pakai, "data": rows}


@route("api/pantau/foto")
def h_pantau_foto(req):
    if not pantau_ok(req):
        return {"ok": False, "pesan": "Center tidak ditemukan"}
    return {"ok": True, "data": [{"id": f["id"], "foto_url": url(req, f["file"]), "keterangan": f["keterangan"],
                                  "nama": who(f["nik"])[0], "lampau": ago(f["waktu"]),
                                  "komentar": n_komentar("foto", f["id"]), "boleh_hapus": f["nik"] == req.p("nik")}
                                 for f in alive("foto", req)]}


@route("api/pantau/foto/upload")
def h_pantau_foto_up(req):
    if not pantau_ok(req):
        return {"ok": False, "pesan": "Center tidak ditemukan"}
    name = keep_upload(req, "pantau")
    if not name:
        return {"ok": False, "pesan": "file kosong"}
    f = {"id": new_id("PF"), "file": name, "waktu": now(), "hapus": False}
    f.update({k: req.p(k) for k in ("cab", "center", "nik", "keterangan", "lat", "long", "epoch_ms")})
    S["pantau"]["foto"].append(f)
    changed()
    return {"ok": True, "id": f["id"]}


@route("api/pantau/lokasi")
def h_pantau_lokasi(req):
    if not pantau_ok(req):
        return {"ok": False, "pesan": "Center tidak ditemukan"}
    if req.method == "POST":
        if not req.p("label") or not req.p("lat") or not req.p("long"):
            return {"ok": False, "pesan": "Label dan titik wajib diisi"}
        row = {"id": new_id("PL"), "waktu": now(), "hapus": False}
        row.update({k: req.p(k) for k in ("cab", "center", "nik", "label", "catatan", "lat", "long", "akurasi")})
        S["pantau"]["lokasi"].append(row)
        changed()
        return {"ok": True, "id": row["id"]}
    return {"ok": True, "data": [{"id": l["id"], "label": l["label"], "catatan": l["catatan"], "nama": who(l["nik"])[0],
                                  "lampau": ago(l["waktu"]), "lat": float(l["lat"]), "long": float(l["long"]),
                                  "komentar": n_komentar("lokasi", l["id"]), "boleh_hapus": l["nik"] == req.p("nik")}
                                 for l in alive("lokasi", req)]}


@route("api/pantau/komentar")
def h_pantau_komentar(req):
    if not pantau_ok(req):
        return {"ok": False, "pesan": "Center tidak ditemukan"}
    sasaran = req.p("sasaran")
    sid = req.p(sasaran + "_id") if sasaran in ("foto", "lokasi") else ""
    if req.method == "POST":
        if not req.p("teks").strip():
            return {"ok": False, "pesan": "Komentarnya masih kosong"}
        if not person(req.p("nik")):
            return {"ok": False, "pesan": "Pengguna tidak dikenal"}
        if sid and not any(x["id"] == sid for x in alive(sasaran, req)):
            return {"ok": False, "pesan": "Yang dikomentari sudah tidak ada"}
        row = {"id": new_id("PK"), "cab": req.p("cab"), "center": req.p("center"), "nik": req.p("nik"),
               "teks": req.p("teks").strip(), "sasaran": sasaran if sid else "", "sasaran_id": sid, "waktu": now(),
               "hapus": False}
        S["pantau"]["komentar"].append(row)
        changed()
        return {"ok": True, "id": row["id"]}
    out = []
    for k in alive("komentar", req):
        if k["sasaran"] == (sasaran if sid else "") and k["sasaran_id"] == sid:
            nama, jab = who(k["nik"])
            out.append({"id": k["id"], "nama": nama, "jabatan": jab, "teks": k["teks"], "lampau": ago(k["waktu"]),
                        "waktu": k["waktu"][11:16] + " " + idn_date(k["waktu"]), "boleh_hapus": k["nik"] == req.p("nik")})
    return {"ok": True, "data": out}


@route("api/pantau/foto/hapus", "api/pantau/lokasi/hapus", "api/pantau/komentar/hapus")
def h_pantau_hapus(req):
    kind = req.path.rstrip("/").split("/")[-2]
    x = next((x for x in S["pantau"][kind] if x["id"] == req.p("id") and not x["hapus"]), None)
    if not x:
        return {"ok": False, "pesan": "Data tidak ditemukan"}
    if x["nik"] != req.p("nik"):
        return {"ok": False, "pesan": "Hanya pembuatnya yang bisa menghapus."}
    x.update(hapus=True, dihapus=now())
    changed()
    return {"ok": True}


# ---------------------------------------------------------------- start

RUNTIME = {"trainees": [], "log_login": [], "log_device": [], "sinkron": [], "upload_trx": [], "persetujuan": [],
           "transfer": [], "monitoring_upload": [], "kode_khusus": {}, "log_sinkronuser": [], "qr_login": [],
           "push_token": [], "crash_log": [], "scan_penarikan": [], "review_dicek": []}


def main():
    global STATE_DIR, APK_FILE, TODAY
    here = os.path.dirname(os.path.abspath(__file__))
    ap = argparse.ArgumentParser(description="Stand-in for the cooperative's back end (loopback only).")
    ap.add_argument("--port", type=int, default=8999)
    ap.add_argument("--data", default=os.path.join(here, "seed.json"))
    ap.add_argument("--state", help="directory for state.json and uploaded files")
    ap.add_argument("--apk", help="file served as the update package")
    ap.add_argument("--today", type=dt.date.fromisoformat, help="the server's date (else the machine's)")
    a = ap.parse_args()
    APK_FILE = a.apk
    TODAY = a.today
    seed = os.path.join(a.state, "state.json") if a.state and os.path.isfile(os.path.join(a.state, "state.json")) else a.data
    with open(seed, encoding="utf-8") as f:
        S.update(resolve(json.load(f)) if seed == a.data else json.load(f))
    for k, v in RUNTIME.items():
        S.setdefault(k, v)
    if a.state:
        STATE_DIR = a.state
        os.makedirs(os.path.join(STATE_DIR, "files"), exist_ok=True)
        changed()
        save()
    srv = ThreadingHTTPServer(("127.0.0.1", a.port), Handler)
    srv.daemon_threads = True
    sys.stderr.write("stand-in back end on http://127.0.0.1:%d (data: %s)\n" % (a.port, seed))
    try:
        srv.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
