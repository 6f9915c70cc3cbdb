// Part of the RxPermissions stand-in: a headless fragment that asks the platform for permissions
// and answers each request's subscriber from onRequestPermissionsResult. Requests made before the
// fragment is attached wait until it is created.
package com.tbruyelle.rxpermissions;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import rx.Subscriber;

public class RxPermissionsFragment extends Fragment {

    private final SparseArray<Subscriber<? super Boolean>> waiting = new SparseArray<>();
    private final SparseArray<String[]> pending = new SparseArray<>();
    private int nextCode = 1;

    void ask(String[] permissions, Subscriber<? super Boolean> subscriber) {
        int code = nextCode;
        nextCode = nextCode % 0xff + 1;
        waiting.put(code, subscriber);
        if (isAdded()) {
            requestPermissions(permissions, code);
        } else {
            pending.put(code, permissions);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (int i = 0; i < pending.size(); i++) {
            requestPermissions(pending.valueAt(i), pending.keyAt(i));
        }
        pending.clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        Subscriber<? super Boolean> subscriber = waiting.get(requestCode);
        if (subscriber == null) {
            return;
        }
        waiting.remove(requestCode);
        // An empty answer means the request was interrupted, which counts as not granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(granted);
            subscriber.onCompleted();
        }
    }
}
