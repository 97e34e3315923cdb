/*
 * Signs the user in. The login button checks that both fields are filled and that the network is
 * up, shows a progress overlay, and runs a GetSession task with the username and password.
 * onPostExecute parses the JSON reply. An "error" object shows its nested status message. A
 * "result" object stores the session token and username through Utils and closes the screen. Any
 * other reply, or any parse failure, shows a network-problem toast.
 */
package com.fendaro.palmsbet;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.fendaro.palmsbet.communication.login.GetSession;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_in);
		Toolbar toolbar = findViewById(R.id.toolbar);
		final ViewGroup progressContainer = findViewById(R.id.progress_container);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		final EditText username = findViewById(R.id.username);
		final EditText password = findViewById(R.id.password);
		findViewById(R.id.login).setOnClickListener(v -> {
			if (!areFieldsValid(username, password))
			{
				return;
			}
			
			if (IsNetworkConnected(this))
			{
				progressContainer.setVisibility(View.VISIBLE);
				new GetSession(username.getText().toString(), password.getText().toString())
				{
					@Override
					protected void onPostExecute(String response)
					{
						Log.i("TESTAPI", "*** GetSession response received");
						try
						{
							JSONObject jsonResults = new JSONObject(response);
							if (jsonResults.has("error"))
							{
								// Reads error.data.status.msg; if any level is missing, a
								// JSONException goes to the catch below and the generic message is
								// shown instead.
								Toast.makeText(LoginActivity.this, jsonResults.getJSONObject("error")
												.getJSONObject("data").getJSONObject("status").getString("msg"), Toast.LENGTH_SHORT).show();
							}
							else if (jsonResults.has("result"))
							{
								JSONObject result = jsonResults.getJSONObject("result");
								// If "session_token" is absent, getString throws before anything
								// is stored, and the catch shows the generic message with no user
								// saved.
								Utils.setUser(LoginActivity.this, result.getString("session_token"));
								Utils.setUserName(LoginActivity.this, username.getText().toString());
								LoginActivity.this.finish();
							}
							else
							{
								Toast.makeText(LoginActivity.this, getString(R.string.network_problem) + ". " + getString(R.string
												.try_again_later), Toast.LENGTH_SHORT).show();
							}
						}
						catch(Exception e)
						{
							Toast.makeText(LoginActivity.this, getString(R.string.network_problem) + ". " + getString(R.string
											.try_again_later), Toast.LENGTH_SHORT).show();
						}
						// Placed after the try/catch so the overlay hides on success, on a server
						// error and on a parse failure alike.
						progressContainer.setVisibility(View.GONE);
					}
				}.execute();
			}
			else
			{
				progressContainer.setVisibility(View.GONE);
				displayConnectivityDialog(this, getString(R.string.network_problem), getString(R.string.try_again_later));
			}
		});
		setupColors();
	}
	
	private void setupColors()
	{
		try
		{
			Toolbar toolbar = findViewById(R.id.toolbar);
			toolbar.setBackgroundDrawable(new ColorDrawable(Utils.getPrimaryBackground()));
			toolbar.setTitleTextColor(Utils.getPrimaryTextColor());
			toolbar.setSubtitleTextColor(Utils.getPrimaryTextColor());
			Button login = findViewById(R.id.login);
			login.setTextColor(Utils.getPrimaryTextColor());
			login.setBackgroundColor(Utils.getPrimaryBackground());
		}
		catch (Throwable e)
		{}
	}
	
	private boolean areFieldsValid(EditText username, EditText password)
	{
		
		// Only the first empty field is marked, since a blank username returns before the password
		// is checked. Whitespace-only input counts as filled.
		if (username.getText() == null || username.getText().toString().isEmpty())
		{
			username.setError("Задължително поле");
			return false;
		}
		if (password.getText() == null || password.getText().toString().isEmpty())
		{
			password.setError("Задължително поле");
			return false;
		}
		return true;
	}
	
	@Override
	protected void handleConnectivityErrorDismissal()
	{}
}
