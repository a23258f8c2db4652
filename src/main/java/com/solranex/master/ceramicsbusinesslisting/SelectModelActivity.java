/*
 * Bottom-sheet picker with a single wheel over ModelData.MODEL_NAME that returns the chosen
 * model's id and name as an activity result. The wheel starts at the index stored in
 * CompanyListActivity.moshiid. The change listener keeps model_id in step with the wheel. The
 * finish button looks up the name and id at that index in the parallel MODEL_NAME and MODEL_ID
 * arrays and writes the index back to moshiid for the next opening.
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
import com.solranex.master.ceramicsbusinesslisting.beans.ModelData;
import com.solranex.master.ceramicsbusinesslisting.view.OnWheelChangedListener;
import com.solranex.master.ceramicsbusinesslisting.view.WheelView;

public class SelectModelActivity extends Activity {
	private WheelView model;
	private TextView finish;
	/**
	 * Wheel position, used as the index into both ModelData arrays; it is 0 until the listener
	 * reports a change.
	 */
	private int model_id;
	private String model_name;
	public int Model_Id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_model);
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
		model = (WheelView) this.findViewById(R.id.model);
		model.setVisibleItems(5);
		setUpData();
		model.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				model_id = newValue;

			}
		});
		// Restores the index chosen last time, kept in a static field of CompanyListActivity.
		model.setCurrentItem(CompanyListActivity.moshiid);
		finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				model_name = ModelData.MODEL_NAME[model_id];
				Model_Id = ModelData.MODEL_ID[model_id];
				Intent intent = new Intent(SelectModelActivity.this,
						CompanyListActivity.class);
				if (intent != null) {

					intent.putExtra("model_id", Model_Id);
					intent.putExtra("model_name", model_name);
					SelectModelActivity.this.setResult(Activity.RESULT_OK,
							intent);
					// Saved so the next opening of the picker starts on this choice.
					CompanyListActivity.moshiid = model_id;
					finish();
				}
				Intent intent1 = new Intent(SelectModelActivity.this,
						BasisInformationCompanyActivity.class);
				if (intent1 != null) {

					intent1.putExtra("model_id", Model_Id);
					intent1.putExtra("model_name", model_name);
					// Replaces the result set above with an Intent carrying the same two extras;
					// finish() above only schedules closing, so this code still runs.
					SelectModelActivity.this.setResult(Activity.RESULT_OK,
							intent1);
					finish();
				}

			}

		});
	}

	/** Initializes wheel model contents */
	private void setUpData() {
		final ArrayWheelAdapter<String> modelAdapter = new ArrayWheelAdapter<String>(
				this, ModelData.MODEL_NAME);
		modelAdapter.setTextColor(Color.GRAY);
		model.setViewAdapter(modelAdapter);
	}

}
