package com.fendaro.palmsbet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.fendaro.palmsbet.communication.ApiCommunicator;
import com.fendaro.palmsbet.communication.pojo.Casino;
import com.fendaro.palmsbet.communication.pojo.News;

public class DIalogUtils
{
	/**
	 * Shows a notification with an OK button. When id is non-empty, a second button opens the item
	 * selected by type.
	 */
	public static void displayNotificationDialog(final Context context, String title, String body, final String type, final String id)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(body);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", (dialog, which) -> dialog.dismiss());
		
		// A null or empty id leaves only the OK button, so type is read only when an id is
		// present.
		if (id != null && !id.isEmpty())
		{
			// type "2" opens a news item, "3" a casino, "4" a link in the browser
			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.look), (dialog, which) -> {
				// Any type other than "2", "3" or "4" gives the second button no action beyond
				// closing the dialog.
				if (type.equals("2"))
				{
					Intent i = new Intent(context, NewsProfileActivity.class);
					News news = ApiCommunicator.getInstance().getNewsById(id);
					// An item no longer in the loaded data (or none loaded) opens nothing.
					if (news == null)
					{
						return;
					}
					news.initImageNames();
					i.putExtra("news", news);
					context.startActivity(i);
				}
				else if (type.equals("3"))
				{
					Intent i = new Intent(context, CasinoProfile.class);
					Casino casino = ApiCommunicator.getInstance().getCasinoById(id);
					if (casino == null)
					{
						return;
					}
					// The pojo is rebuilt as the communication Casino that CasinoProfile receives.
					i.putExtra("casino", Utils.generateCasino(casino));
					context.startActivity(i);
				}
				else if (type.equals("4"))
				{
					// For type "4" the id field holds the URL itself.
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(id));
					context.startActivity(browserIntent);
				}
			});
		}
		
		alertDialog.show();
	}
}
