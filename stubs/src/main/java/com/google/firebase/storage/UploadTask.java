/*
 * Stand-in for Firebase Storage's UploadTask: a Task of the stand-in's upload (see
 * StorageReference.putBytes), which is already finished when returned; every Task method goes to
 * that finished Task.
 */
package com.google.firebase.storage;

import android.app.Activity;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

/**
 * Extends Task directly, so there is no pause, resume, cancel or progress listener, unlike
 * Firebase's UploadTask, which is a StorageTask offering all of these.
 */
public class UploadTask extends Task<UploadTask.TaskSnapshot> {

    private final Task<TaskSnapshot> done;

    UploadTask(Task<TaskSnapshot> done) {
        this.done = done;
    }

    @Override
    public Task<TaskSnapshot> addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> l) {
        done.addOnSuccessListener(l);
        return this;
    }

    @Override
    public Task<TaskSnapshot> addOnSuccessListener(Activity a, OnSuccessListener<? super TaskSnapshot> l) {
        done.addOnSuccessListener(a, l);
        return this;
    }

    @Override
    public Task<TaskSnapshot> addOnSuccessListener(Executor e, OnSuccessListener<? super TaskSnapshot> l) {
        done.addOnSuccessListener(e, l);
        return this;
    }

    @Override
    public Task<TaskSnapshot> addOnFailureListener(OnFailureListener l) {
        done.addOnFailureListener(l);
        return this;
    }

    @Override
    public Task<TaskSnapshot> addOnFailureListener(Activity a, OnFailureListener l) {
        done.addOnFailureListener(a, l);
        return this;
    }

    @Override
    public Task<TaskSnapshot> addOnFailureListener(Executor e, OnFailureListener l) {
        done.addOnFailureListener(e, l);
        return this;
    }

    @Override
    public Task<TaskSnapshot> addOnCanceledListener(OnCanceledListener l) {
        done.addOnCanceledListener(l);
        return this;
    }

    @Override
    public Task<TaskSnapshot> addOnCanceledListener(Activity a, OnCanceledListener l) {
        done.addOnCanceledListener(a, l);
        return this;
    }

    @Override
    public Task<TaskSnapshot> addOnCanceledListener(Executor e, OnCanceledListener l) {
        done.addOnCanceledListener(e, l);
        return this;
    }

    @Override
    public Task<TaskSnapshot> addOnCompleteListener(OnCompleteListener<TaskSnapshot> l) {
        done.addOnCompleteListener(t -> l.onComplete(this));
        return this;
    }

    @Override
    public Task<TaskSnapshot> addOnCompleteListener(Activity a, OnCompleteListener<TaskSnapshot> l) {
        done.addOnCompleteListener(a, t -> l.onComplete(this));
        return this;
    }

    @Override
    public Task<TaskSnapshot> addOnCompleteListener(Executor e, OnCompleteListener<TaskSnapshot> l) {
        done.addOnCompleteListener(e, t -> l.onComplete(this));
        return this;
    }

    @Override
    public <R> Task<R> continueWith(Continuation<TaskSnapshot, R> c) {
        return done.continueWith(c);
    }

    @Override
    public <R> Task<R> continueWith(Executor e, Continuation<TaskSnapshot, R> c) {
        return done.continueWith(e, c);
    }

    @Override
    public <R> Task<R> continueWithTask(Continuation<TaskSnapshot, Task<R>> c) {
        return done.continueWithTask(c);
    }

    @Override
    public <R> Task<R> continueWithTask(Executor e, Continuation<TaskSnapshot, Task<R>> c) {
        return done.continueWithTask(e, c);
    }

    @Override
    public <R> Task<R> onSuccessTask(SuccessContinuation<TaskSnapshot, R> c) {
        return done.onSuccessTask(c);
    }

    @Override
    public <R> Task<R> onSuccessTask(Executor e, SuccessContinuation<TaskSnapshot, R> c) {
        return done.onSuccessTask(e, c);
    }

    @Override
    public Exception getException() {
        return done.getException();
    }

    @Override
    public TaskSnapshot getResult() {
        return done.getResult();
    }

    @Override
    public <X extends Throwable> TaskSnapshot getResult(Class<X> type) throws X {
        return done.getResult(type);
    }

    @Override
    public boolean isCanceled() {
        return done.isCanceled();
    }

    @Override
    public boolean isComplete() {
        return done.isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return done.isSuccessful();
    }

    /** What a finished upload reports; the app reads nothing from it. */
    public static class TaskSnapshot {
        /**
         * Holds nothing, unlike Firebase's snapshot, which reports the bytes transferred, the
         * total byte count and the uploaded object's metadata.
         */
        TaskSnapshot() {
        }
    }
}
