/*
 * Small event prompt with two image buttons: one just closes it, the other sends the user on to
 * create an event, going through login first when BaseApplication.isLogin is false.
 */
package com.solranex.master.ceramicsbusinesslisting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solranex.master.ceramicsbusinesslisting.base.BaseApplication;

public class ShowEventActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_event);
		BaseApplication.instance.addActivity(this);
		ImageView quxiao = (ImageView) findViewById(R.id.quxiao);
		ImageView canyu = (ImageView) findViewById(R.id.canyu);
		quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		canyu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Either way this screen closes after starting the next one with a slide-left
				// animation; the login screen gets "Event" set to true so it can tell where the
				// user came from.
				if (BaseApplication.isLogin) {
					startActivity(new Intent(ShowEventActivity.this,
							NewEventActivity.class));
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
					finish();
				} else {
					startActivity(new Intent(ShowEventActivity.this,
							LoginActivity.class).putExtra("Event", true));
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
					finish();
				}

			}
		});
	}

}
