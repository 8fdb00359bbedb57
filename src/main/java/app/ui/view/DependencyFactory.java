/*
 * Builds an OcrFailureListener from the session and download task of a shared DependencyHolder,
 * reading both fields again on every create call.
 */
package app.ui.view;

import core.DependencyHolder;

import download.DownloadTask;

import factory.InstanceFactory;

import ocr.OcrFailureListener;
import ocr.OcrSession;

public final class DependencyFactory implements InstanceFactory {
    public final DependencyHolder source;

    public DependencyFactory(DependencyHolder holder) {
        this.source = holder;
    }

    @Override
    public final Object create() {
        DependencyHolder holder = this.source;
        // Null fields pass through the casts as null, but a field of another type throws
        // ClassCastException here.
        return new OcrFailureListener((OcrSession) holder.session, (DownloadTask) holder.downloadTask);
    }
}
