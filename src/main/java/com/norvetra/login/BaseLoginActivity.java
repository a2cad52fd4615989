/*
 * Abstract sign-in screen: the subclass supplies the layout, which must contain account_edit,
 * password_edit and login_btn. Pressing the button checks both fields, then sends user name,
 * password, Oid and version to the login endpoint while a progress dialog is shown. On ResultCode
 * 1 it stores a MyPerson built from Result in the application, opens MainActivity with this
 * screen's extras, and closes.
 */
package com.norvetra.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.norvetra.MainActivity;
import com.norvetra.base.BaseActivity;
import com.norvetra.base.model.BaseModel;
import com.norvetra.base.model.MyPerson;
import com.norvetra.http.ParseJSON;
import com.norvetra.http.PridazaClient;
import com.norvetra.http.PridazaHttpParams;
import com.norvetra.http.RequestInterface;
import com.norvetra.util.Helper;
import com.norvetra.util.IntentUtil;
import com.pridaza.chs.BuildConfig;
import com.pridaza.chs.R;

import org.json.JSONObject;

/**
 * Sign-in screen: shows getContentViewLayout() and signs in with its account and password fields.
 */
public abstract class BaseLoginActivity extends BaseActivity {
	private EditText mAccountEdit;
	private EditText mPasswordEdit;

	public abstract int getContentViewLayout();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set here, before main() looks up its views.
		setContentView(getContentViewLayout());
	}

	@Override
	protected void main() {
		mAccountEdit = (EditText) findViewById(R.id.account_edit);
		mPasswordEdit = (EditText) findViewById(R.id.password_edit);
		findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		// Only the user name is trimmed; the password is sent exactly as typed, spaces included.
		String userName = mAccountEdit.getText().toString().trim();
		String password = mPasswordEdit.getText().toString();
		// Nothing is sent while either field is empty.
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
			Helper.toast(this, getString(R.string.login_empty));
			return;
		}
		PridazaHttpParams params = new PridazaHttpParams();
		params.put("UserName", userName);
		params.put("Password", password);
		params.put("Oid", getString(R.string.app_old));
		params.put("Version", Helper.getVersionName(this));
		// The dialog is removed in onFinish, which PridazaClient posts after both success and
		// failure, so it closes whatever the outcome.
		showCustomDialog();
		PridazaClient.get(this, BuildConfig.HOST_NAME + "Login_7_1.ashx", params, new RequestInterface() {
			@Override
			public void onSuccess(int statusCode, JSONObject jsonObject) {
				super.onSuccess(statusCode, jsonObject);
				loginSuccess(jsonObject);
			}

			@Override
			public void onFailure(String errorResponse) {
				super.onFailure(errorResponse);
				Helper.toast(BaseLoginActivity.this, getString(R.string.network_data_no));
			}

			@Override
			public void onFinish() {
				super.onFinish();
				removeCustomDialog();
			}
		});
	}

	private void loginSuccess(JSONObject jsonObject) {
		BaseModel model = new BaseModel();
		// optInt yields 0 when ResultCode is missing, which ParseJSON.baseModel treats as a
		// failure.
		model.setCode(jsonObject.optInt("ResultCode"));
		model.setErrorInfo(jsonObject.optString("ErrorInfo"));
		// Code 1 carries the person in Result; otherwise the server's ErrorInfo is shown.
		if (ParseJSON.baseModel(this, model)) {
			JSONObject result = jsonObject.optJSONObject("Result");
			getMyApplication().setPerson(new MyPerson(result.optString("Id"),
					result.optString("UserName"), result.optString("Key")));
			// A notification's PUSH_BUNDLE that opened this screen goes on to the main screen.
			IntentUtil.start_activity(this, MainActivity.class, getIntent().getExtras());
			// Closing this screen takes it off the back stack, so Back from the main screen does
			// not return here.
			finish();
		}
	}
}
