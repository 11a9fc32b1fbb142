/*
 * Reads e-mail and password from the form and, on the sign-in tap, runs a chain of asynchronous
 * callbacks. signIn gets a Firebase user, and login trades it for a fresh ID token that it sends
 * with deviceInfo through loginPresenter. The presenter ends the chain in onLoginSuccess or
 * onLoginFailure, and every failure along the way lands in errorView through showError.
 * firebaseUser is set in login and read again in onLoginSuccess, so a server reply is only
 * expected after login has run. loginPresenter lives from init to releaseResources.
 */
package com.ai.chat.module.getstart;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.chat.presenter.LoginPresenter;
import app.prefs.AppPrefs;
import app.util.AppInfo;
import app.util.DeviceUtils;

import com.ai.chat.app.AppApplication;
import com.ai.chat.entity.common.DeviceBean;
import com.ai.chat.entity.request.LoginRequest;
import com.ai.chat.entity.response.UserInfoResponse;
import com.ai.chat.module.base.SignUpBaseActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.hiai.chat.chatgpt.ai.chatbot.R;

import ui.AuthView;

/**
 * Sign-in screen: Firebase Auth signs the user in by e-mail and password (creating the account the
 * first time), then its ID token and this device go to the server through LoginPresenter.
 */
public class GetStartActivity extends SignUpBaseActivity implements AuthView {

    private EditText emailView;
    private EditText passwordView;
    private TextView errorView;
    private LoginPresenter loginPresenter;
    /**
     * Set in login before the token request, so onLoginSuccess can store its e-mail and uid.
     */
    private FirebaseUser firebaseUser;

    @Override
    public int getLayoutId() {
        return R.layout.activity_get_start;
    }

    @Override
    public void initViews() {
        emailView = findViewById(R.id.et_email);
        passwordView = findViewById(R.id.et_password);
        errorView = findViewById(R.id.tv_error);
        findViewById(R.id.tv_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    @Override
    public void init() {
        super.init();
        loginPresenter = new LoginPresenter(this);
    }

    @Override
    public void releaseResources() {
        if (loginPresenter != null) {
            loginPresenter.release();
        }
    }

    /**
     * The e-mail is trimmed but the password is taken as typed, so spaces count; if either one is
     * empty, this stops with a tip and makes no network call.
     */
    private void signIn() {
        final String email = emailView.getText().toString().trim();
        final String password = passwordView.getText().toString();
        if (email.isEmpty() || password.isEmpty()) {
            showError(getString(R.string.tip_enter_email_password));
            return;
        }
        // Clears the previous attempt's error before a new one starts.
        errorView.setText("");
        final FirebaseAuth auth = FirebaseAuth.getInstance();
        // Passing the activity scopes the listener to it, so Play Services drops the callback once
        // the activity stops.
        auth.signInWithEmailAndPassword(email, password).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                // Account creation reuses this same listener: success then takes the isSuccessful
                // branch into login, and a failed creation shows its message.
                if (task.getException() instanceof FirebaseAuthInvalidUserException) {
                    // No account for this e-mail yet: the first sign-in creates it.
                    auth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(GetStartActivity.this, this);
                } else if (task.isSuccessful()) {
                    login(task.getResult().getUser());
                } else {
                    showError(task.getException().getMessage());
                }
            }
        });
    }

    private void login(FirebaseUser user) {
        firebaseUser = user;
        // true forces a fresh token from Firebase instead of a cached one.
        user.getIdToken(true).addOnCompleteListener(this, new OnCompleteListener<GetTokenResult>() {
            @Override
            public void onComplete(@NonNull Task<GetTokenResult> task) {
                if (!task.isSuccessful()) {
                    showError(task.getException().getMessage());
                    return;
                }
                String idToken = task.getResult().getToken();
                // The token is saved before the server call, so it is kept even if the login
                // request fails.
                AppPrefs.setUserIdToken(idToken);
                LoginRequest request = new LoginRequest();
                request.setIdToken(idToken);
                request.setDevice(deviceInfo());
                loginPresenter.login(request);
            }
        });
    }

    /** The device as UpdateDeviceInfoService describes it. */
    private DeviceBean deviceInfo() {
        AppApplication app = AppApplication.getInstance();
        DeviceBean device = new DeviceBean();
        device.setAppBuild(AppInfo.getVersionCode(app));
        device.setAppId("YOUR_APP_ID");
        device.setAppVersion(AppInfo.getVersionName(app) + "");
        device.setBundleId(app.getPackageName());
        device.setHardwareModel(DeviceUtils.getDeviceModel());
        device.setImei(DeviceUtils.getDeviceId());
        device.setOsVersion(DeviceUtils.getOsVersion());
        String fcmToken = AppPrefs.getFirebaseToken();
        // fcmToken is set only when one is stored; otherwise the field keeps its DeviceBean
        // default.
        if (!TextUtils.isEmpty(fcmToken)) {
            device.setFcmToken(fcmToken);
        }
        return device;
    }

    private void showError(String msg) {
        errorView.setText(msg);
    }

    /** The session token itself arrives in the answer's header and is stored by HttpClientManager. */
    @Override
    public void onLoginSuccess(UserInfoResponse bean) {
        // Stores the server uuid, the Firebase e-mail and uid, and the user JSON, then opens the
        // main screen and finishes, so Back does not return here.
        AppPrefs.setUserId(bean.getUuid());
        AppPrefs.setUserEmail(firebaseUser.getEmail());
        AppPrefs.setUserInfoJson(UserInfoResponse.getJsonStr(bean));
        AppPrefs.setFirebaseUid(firebaseUser.getUid());
        navigateToMain();
        finish();
    }

    @Override
    public void onLoginFailure(int code, String msg) {
        // Only the server's message is shown; code is ignored.
        showError(msg);
    }
}
