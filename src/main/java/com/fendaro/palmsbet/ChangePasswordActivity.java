/*
 * Lets a signed-in user change their password. The button first compares the two new-password
 * fields and then checks connectivity; either failure stops with a toast and no request is made.
 * Otherwise it runs a ChangePassword task with the old password, the new password and this
 * activity. On success the task's onPostExecute shows a confirmation and closes the screen, and
 * messages passed to onError are shown as toasts.
 */
package com.fendaro.palmsbet;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.fendaro.palmsbet.communication.login.ChangePassword;

public class ChangePasswordActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pass);
		
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		findViewById(R.id.btn_change_pass).setOnClickListener(v -> {
			final EditText oldPassword = findViewById(R.id.old_password);
			final EditText password = findViewById(R.id.new_password);
			EditText password2 = findViewById(R.id.new_password2);
			
			// The check is exact string equality, so two empty fields count as matching and the
			// request still goes ahead.
			if (!password.getText().toString().equals(password2.getText().toString()))
			{
				Toast.makeText(this, "Паролите не съвпадат", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (IsNetworkConnected(this))
			{
				new ChangePassword(oldPassword.getText().toString(), password.getText().toString(), this)
				{
					@Override
					protected void onPostExecute(Boolean success)
					{
						// A false result leaves the screen open and shows nothing from this
						// method.
						if (success)
						{
							runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									Toast.makeText(ChangePasswordActivity.this,
													"Паролата е сменена успешно", Toast.LENGTH_SHORT).show();
								}
							});
							ChangePasswordActivity.this.finish();
						}
					}
					
					@Override
					public void onError(final String message)
					{
						ChangePasswordActivity.this.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								Toast.makeText(ChangePasswordActivity.this, message, Toast.LENGTH_SHORT).show();
							}
						});
					}
				}.execute();
			}
			else
			{
				Toast.makeText(this, getString(R.string.network_problem) + ". " + getString(R.string.try_again_later),
								Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	protected void handleConnectivityErrorDismissal()
	{}
}
