/*
 * Bottom-sheet picker with a single wheel over TypeData.TYPE_NAME that returns the chosen type's
 * id and name as an activity result. The wheel starts at the index stored in
 * CompanyListActivity.typeid. The change listener keeps type_id in step with the wheel. The finish
 * button looks up the name and id at that index in the parallel TYPE_NAME and TYPE_ID arrays and
 * writes the index back to typeid for the next opening.
 */
package com.solranex.master.ceramicsbusinesslisting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solranex.master.ceramicsbusinesslisting.adapter.ArrayWheelAdapter;
import com.solranex.master.ceramicsbusinesslisting.base.BaseApplication;
import com.solranex.master.ceramicsbusinesslisting.beans.TypeData;
import com.solranex.master.ceramicsbusinesslisting.view.OnWheelChangedListener;
import com.solranex.master.ceramicsbusinesslisting.view.WheelView;

public class SelectTypeActivity extends Activity {
	private WheelView type;
	private TextView finish;
	/**
	 * Wheel position, used as the index into both TypeData arrays; it is 0 until the listener
	 * reports a change.
	 */
	private int type_id;
	private String type_name;
	public int Type_Id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_type);
		BaseApplication.instance.addActivity(this);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (d.getHeight() * 0.25); // 高度设置为屏幕的0.25
		p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕的1.0
		getWindow().setAttributes(p);
		// Anchors the shortened window to the bottom edge of the screen.
		getWindow().setGravity(Gravity.BOTTOM);
		finish = (TextView) findViewById(R.id.finish);
		type = (WheelView) this.findViewById(R.id.type);
		type.setVisibleItems(5);
		setUpData();
		type.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				type_id = newValue;

			}
		});
		// Restores the index chosen last time, kept in a static field of CompanyListActivity.
		type.setCurrentItem(CompanyListActivity.typeid);
		finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type_name = TypeData.TYPE_NAME[type_id];
				Type_Id = TypeData.TYPE_ID[type_id];
				Intent intent = new Intent(SelectTypeActivity.this,
						CompanyListActivity.class);
				if (intent != null) {

					intent.putExtra("type_id", Type_Id);
					intent.putExtra("type_name", type_name);
					SelectTypeActivity.this.setResult(Activity.RESULT_OK,
							intent);
					// Saved so the next opening of the picker starts on this choice.
					CompanyListActivity.typeid = type_id;
					finish();

				}
				Intent intent2 = new Intent(SelectTypeActivity.this,
						BasisInformationCompanyActivity.class);
				if (intent2 != null) {

					intent2.putExtra("type_id", Type_Id);
					intent2.putExtra("type_name", type_name);
					// Replaces the result set above with an Intent carrying the same two extras;
					// finish() above only schedules closing, so this code still runs.
					SelectTypeActivity.this.setResult(Activity.RESULT_OK,
							intent2);
					finish();
				}

			}

		});
	}

	/** Initializes wheel type contents */
	private void setUpData() {
		final ArrayWheelAdapter<String> typeAdapter = new ArrayWheelAdapter<String>(
				this, TypeData.TYPE_NAME);
		typeAdapter.setTextColor(Color.GRAY);
		type.setViewAdapter(typeAdapter);
	}

}
