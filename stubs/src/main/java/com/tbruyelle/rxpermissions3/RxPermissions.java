/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions3), which no registry serves (it is published
 * only on a Git-based repository). Holds what the app calls: RxPermissions(FragmentActivity) and
 * request(permissions...), which asks Android for the permissions through the activity and emits
 * whether all were granted. Written from the app's callers.
 */
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

public class RxPermissions {

    private static final String TAG = RxPermissions.class.getName();

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Emits true once if every permission is (or gets) granted, false otherwise, then completes.
     * Permissions already held are not asked for again.
     */
    public Observable<Boolean> request(String... permissions) {
        return Observable.defer(() -> {
            if (isGranted(permissions)) {
                return Observable.just(true);
            }
            return requestFragment().request(permissions);
        });
    }

    private boolean isGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private RequestFragment requestFragment() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment existing = fragmentManager.findFragmentByTag(TAG);
        if (existing instanceof RequestFragment) {
            return (RequestFragment) existing;
        }
        RequestFragment fragment = new RequestFragment();
        fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        return fragment;
    }

    /** A fragment without a view that asks for the permissions and hands the answer back. */
    public static class RequestFragment extends Fragment {

        private PublishSubject<Boolean> pending;

        private final ActivityResultLauncher<String[]> launcher =
                registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

        public RequestFragment() {
        }

        Observable<Boolean> request(String[] permissions) {
            PublishSubject<Boolean> subject = PublishSubject.create();
            pending = subject;
            launcher.launch(permissions);
            return subject;
        }

        private void onResult(Map<String, Boolean> results) {
            PublishSubject<Boolean> subject = pending;
            pending = null;
            if (subject == null) {
                return;
            }
            boolean allGranted = !results.isEmpty();
            for (Boolean granted : results.values()) {
                allGranted &= Boolean.TRUE.equals(granted);
            }
            subject.onNext(allGranted);
            subject.onComplete();
        }
    }
}
