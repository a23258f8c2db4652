/*
 * Shows the user's past feedback in a list under a fixed header row, and sends new feedback either
 * as trimmed text or as a press-and-hold MP3 voice clip. Holding the talk button starts an
 * MP3Recorder writing to myvoice/voice.mp3 on external storage, plus a background thread that adds
 * 0.2 to recodeTime every 200 ms and asks a Handler to refresh the volume image in a full-screen
 * dialog. Releasing the button stops recording. Recording state, elapsed time and volume live in
 * static fields shared by start, stop, the thread and the Handler. A clip that passes the length
 * check opens a confirm dialog where it can be replayed and submitted, and each successful
 * submission reloads the list.
 */
package com.solranex.master.ceramicsbusinesslisting;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solranex.master.ceramicsbusinesslisting.base.BaseActivity;
import com.solranex.master.ceramicsbusinesslisting.base.BaseApplication;
import com.solranex.master.ceramicsbusinesslisting.base.BaseConstants;
import com.solranex.master.ceramicsbusinesslisting.beans.FeedBack;
import com.solranex.master.ceramicsbusinesslisting.utils.DisplayUtils;
import com.solranex.master.ceramicsbusinesslisting.widget.MMediaPlayer;
import com.czt.mp3recorder.MP3Recorder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {

	private ListView yijianlist;
	private MyAdaper adapter;
	/**
	 * True while the text box and send button are shown; the yuyin toggle flips it and swaps in
	 * the hold-to-talk button.
	 */
	private boolean iswenzi = true;
	private ImageView yuyin;
	private EditText wenzi;
	private TextView anzhushuohua;
	
	private MMediaPlayer player;
	// 存目标集合
	private List<FeedBack> fankuis;

	/**
	 * Replays the recorded clip in the confirm dialog; stopplay and onDestroy release it and set
	 * it back to null.
	 */
	private static MediaPlayer media;

	private Dialog dialog;
	private ImageView dialog_image;
	private Thread timeThread;
	/**
	 * Set to true only after replay has actually started; the completion listener and the stop
	 * branch set it back to false.
	 */
	private static boolean playState = false;// 播放状态
	private ImageView fasong;
	/**
	 * Filled in initView with the absolute path of myvoice/voice.mp3 and uploaded by toupContent;
	 * start builds the same path separately from getExternalStorageDirectory.
	 */
	private static String FileName = null;
	/**
	 * Recording limit in seconds checked by the timer thread; getPopWidth also divides by it to
	 * get pixels per second.
	 */
	private static int MAX_TIME = 60;
	private static int RECORD_ING = 1;// 正在录音
	private static int RECODE_ED = 2;// 完成录音
	/**
	 * Starts at 0, which matches neither constant; start sets RECORD_ING, while stop and Handler
	 * message 16 set RECODE_ED, and that ends the timer loop.
	 */
	private static int RECODE_STATE = 0;

	/** 录音 */
	private MP3Recorder mp3Recorder;
	/** 录制时间 */
	private static float recodeTime = 0.0f;
	/**
	 * Written by the timer thread from mp3Recorder.getVolume and read by setDialogImage; reset to
	 * 0 whenever recording stops.
	 */
	private static double voiceValue = 0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.instance.addActivity(this);
		setContentView(R.layout.activity_feed_back);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		txt_title.setText("意见反馈");
		yuyin = (ImageView) findViewById(R.id.yuyin);
		wenzi = (EditText) findViewById(R.id.wenzi);
		anzhushuohua = (TextView) findViewById(R.id.anzhushuohua);
		fasong = (ImageView) findViewById(R.id.fasong);
		player = MMediaPlayer.getInstace();
		yijianlist = (ListView) findViewById(R.id.yijianlist);
		yijianlist.setDividerHeight(0);
		FileName = Environment.getExternalStorageDirectory().getAbsolutePath();
		FileName = FileName + "/myvoice/voice.mp3";
		// 按住说话
		anzhushuohua.setOnTouchListener(new View.OnTouchListener() {
			
			@TargetApi(Build.VERSION_CODES.M)
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On API 22 and below, recording starts at once. On 23 and up it starts only if
				// RECORD_AUDIO is already granted; otherwise this press only asks for permission.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP
							|| Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
						start();
					} else {
						if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
							requestMultiplePermissions();
						} else {
							start();
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// After stopping, the truncated time decides the outcome: a 1.8 s hold
					// truncates to 1 and shows the too-short toast, while a hold a little past 2 s
					// truncates to 2 and opens the confirm dialog.
					stop();
					if (((int) recodeTime) > 1) {
						tishi(FeedBackActivity.this);
					} else {
						Toast.makeText(FeedBackActivity.this, "说话时间太短", Toast.LENGTH_SHORT).show();
					}
				}
				// Consuming every event keeps the gesture with this view, so the matching
				// ACTION_UP reaches this listener and stops the recording.
				return true;
			}
		});
		// 语音开关
		yuyin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches between text input and the hold-to-talk button, and swaps the toggle
				// icon to show the other mode.
				if (iswenzi == true) {
					yuyin.setBackgroundResource(R.mipmap.jianpan);
					iswenzi = false;
					wenzi.setVisibility(View.GONE);
					fasong.setVisibility(View.GONE);
					anzhushuohua.setVisibility(View.VISIBLE);
				} else {
					yuyin.setBackgroundResource(R.mipmap.yijianfankui_yuyin);
					iswenzi = true;
					wenzi.setVisibility(View.VISIBLE);
					fasong.setVisibility(View.VISIBLE);
					anzhushuohua.setVisibility(View.GONE);
				}
			}
		});
		// 发送
		fasong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input that is empty or only whitespace is refused with a toast, so text feedback
				// is never sent blank.
				if (TextUtils.isEmpty(wenzi.getText().toString().trim())) {
					Toast.makeText(FeedBackActivity.this, "请输入您的反馈", Toast.LENGTH_SHORT).show();
				} else {
					toupContent(false);
				}
			}
		});
		GetFeedBackList();
	}

	/**
	 * 6.0动态权限
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.M)
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
		// The press that asked for RECORD_AUDIO has ended, so recording waits for the next press.
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void requestMultiplePermissions() {
		// Asks for microphone and storage access together with request code 1;
		// onRequestPermissionsResult only forwards the result to super.
		String[] permissions = new String[] { Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE };
		requestPermissions(permissions, 1);
	}

	// 获取列表
	private void GetFeedBackList() {
		// Posts the user identifier and MD5 password. On status "success", the data array is
		// parsed and a new adapter replaces the old one. A reply missing status or Msg throws
		// JSONException, which is only printed.
		RequestParams params = new RequestParams();
		params.addBodyParameter("i_bu_identifier", BaseApplication.i_bu_identifier + "");
		params.addBodyParameter("password", BaseApplication.nvc_password_md5);
		BaseApplication.utils.send(HttpRequest.HttpMethod.POST,
				BaseConstants.GetFeedBackList, params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result != null) {
							try {
								System.out.println(responseInfo.result);
								JSONObject obj = new JSONObject(responseInfo.result);
								String status = obj.getString("status");
								String Msg = obj.getString("Msg");
								if ("success".equals(status)) {
									String data = obj.getString("data");
									fankuis = parseData(data);
									adapter = new MyAdaper(fankuis, FeedBackActivity.this);
									yijianlist.setAdapter(adapter);
									// Because of the header row, the list has size + 1 rows and
									// the last row sits at index size; with 3 items there are 4
									// rows and row 3 is selected.
									yijianlist.setSelection(fankuis.size());
								} else {
									Toast.makeText(FeedBackActivity.this, Msg, Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(FeedBackActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						Toast.makeText(FeedBackActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
					}

				});
	}

	// 提交意见
	private void toupContent(boolean is_voice) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("i_bu_identifier", BaseApplication.i_bu_identifier + "");
		params.addBodyParameter("password", BaseApplication.nvc_password_md5);
		// The text box is always sent, so a voice submission also carries whatever text is typed,
		// trimmed, possibly empty.
		params.addBodyParameter("nvc_opinion_content", wenzi.getText().toString().trim());
		params.addBodyParameter("nvc_source", "1");
		if (is_voice) {
			params.addBodyParameter("is_voice", "true");
			// The duration is the truncated recording time, raised to 1 when it would be 0; for
			// example, 2.6 s is sent as 2.
			int i = (int) recodeTime;
			if (i == 0) {
				i = i + 1;
			}
			params.addBodyParameter("i_call_duration", i + "");
			// The recorded file is attached as upname only when FileName is non-empty, and
			// initView always sets it.
			if (!TextUtils.isEmpty(FileName)) {
				params.addBodyParameter("upname", new File(FileName));
			}
		} else {
			params.addBodyParameter("is_voice", "false");
		}
		BaseApplication.utils.send(HttpRequest.HttpMethod.POST,
				BaseConstants.CreateFeedBack, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(FeedBackActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						System.out.println("@@@@@@@@@@@@@@@@+" + arg0.result);
						if (arg0.result != null) {
							try {
								System.out.println(arg0.result);
								JSONObject obj = new JSONObject(arg0.result);
								String status = obj.getString("status");
								String Msg = obj.getString("Msg");
								// On success the text box is cleared and GetFeedBackList is called
								// again, so the new entry shows at the bottom.
								if ("success".equals(status)) {
									Toast.makeText(FeedBackActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
									wenzi.setText("");
									GetFeedBackList();
								} else {
									Toast.makeText(FeedBackActivity.this, Msg, Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							Toast.makeText(FeedBackActivity.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Bubble width grows linearly with duration up to half the screen minus the margin. If the
	 * screen is 1080 px and dp2px gives 180 and 30, perLength = (540 - 180 - 30) / 60 = 5 after
	 * integer division. A 10 s clip gets 5 * 10 + 180 = 230 px, and anything past 66 s is capped
	 * at 510 px.
	 */
	private int getPopWidth(int time) {
		int screenWidth = DisplayUtils.getScreenWidthPixels(this);
		int baseWidth = DisplayUtils.dp2px(this, 60);
		int marginLength = DisplayUtils.dp2px(this, 10);
		int perLength = (screenWidth / 2 - baseWidth - marginLength) / MAX_TIME;
		int popWidth = perLength * time + baseWidth;
		int maxWidth = screenWidth / 2 - marginLength;
		popWidth = (popWidth > maxWidth) ? maxWidth : popWidth;
		return popWidth;
	}

	/**
	 * Row 0 is a fixed header, and row n shows fankuis.get(n - 1), choosing a text or voice layout
	 * from is_voice.
	 */
	class MyAdaper extends BaseAdapter {
		final int TYPE_ziji_yuyin = 0;
		final int TYPE_ziji_wenzi = 1;

		private List<FeedBack> fankuis;
		private LayoutInflater flater;

		public MyAdaper(List<FeedBack> fankuis, Context context) {
			this.fankuis = fankuis;
			flater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list still yields one row, so the header shows before any data arrives.
			return fankuis == null ? 1 : fankuis.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return fankuis.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			getItemViewType(position);
			View view;
			// 第0行为固定的头部，其余各行对应 fankuis 中的第 position - 1 条
			if (position == 0) {
				view = flater.inflate(R.layout.adapter_feed_back_item0, null);
			} else {
				// Each row inflates a fresh layout from is_voice; text and voice rows have
				// different child views, so the binding below branches the same way.
				if (!fankuis.get(position - 1).is_voice()) {
					view = flater.inflate(R.layout.adapter_feed_back, null);
				} else {
					view = flater.inflate(R.layout.adapter_feed_back_yuyin, null);
				}
			}

			if (position != 0) {
				if (!fankuis.get(position - 1).is_voice()) {
					TextView fasong_content = (TextView) view.findViewById(R.id.fasong_content);
					TextView wenzi_time = (TextView) view.findViewById(R.id.wenzi_time);
					TextView huifu_content = (TextView) view.findViewById(R.id.huifu_content);
					TextView huifu_time = (TextView) view.findViewById(R.id.huifu_time);
					LinearLayout huifu = (LinearLayout) view.findViewById(R.id.huifu);
					fasong_content.setText(fankuis.get(position - 1).getNvc_opinion_content());
					wenzi_time.setText(fankuis.get(position - 1).getDt_upload_time());
					// The reply block with its content and time is shown only when is_reply is
					// true; otherwise it is hidden.
					if (!fankuis.get(position - 1).is_reply()) {
						huifu.setVisibility(View.GONE);
					} else {
						huifu.setVisibility(View.VISIBLE);
						huifu_content.setText(fankuis.get(position - 1).getNvc_feed_content());
						huifu_time.setText(fankuis.get(position - 1).getDt_feed_time());
					}
				} else {
					TextView yuyin_time = (TextView) view.findViewById(R.id.yuyin_time);
					TextView time_duration = (TextView) view.findViewById(R.id.time_duration);
					TextView huifu_content = (TextView) view.findViewById(R.id.huifu_content);
					TextView huifu_time = (TextView) view.findViewById(R.id.huifu_time);
					LinearLayout huifu = (LinearLayout) view.findViewById(R.id.huifu);
					LinearLayout yy_bg = (LinearLayout) view.findViewById(R.id.yy_bg);
					final ImageView yuyin = (ImageView) view.findViewById(R.id.yuyin);
					yuyin_time.setText(fankuis.get(position - 1).getDt_upload_time());
					// The duration is shown in whole seconds followed by a double quote, so 5
					// appears as 5".
					time_duration.setText(fankuis.get(position - 1).getI_call_duration() + "\"");
					if (!fankuis.get(position - 1).is_reply()) {
						huifu.setVisibility(View.GONE);
					} else {
						huifu.setVisibility(View.VISIBLE);
						huifu_content.setText(fankuis.get(position - 1).getNvc_feed_content());
						huifu_time.setText(fankuis.get(position - 1).getDt_feed_time());
					}
					ViewGroup.LayoutParams params = yy_bg.getLayoutParams();
					// Sets the voice bubble's layout width from the stored duration through
					// getPopWidth.
					params.width = getPopWidth(fankuis.get(position - 1).getI_call_duration());
					yy_bg.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {

							// Hands the row's icon, row position, shared player, the item's
							// nvc_opinion_content and the activity's current adapter to
							// MMediaPlayer.PlayListAudio.
							MMediaPlayer.PlayListAudio(yuyin, position, player,
									fankuis.get(position - 1).getNvc_opinion_content(),
									FeedBackActivity.this, adapter);
						}
					});
				}
			}
			return view;
		}

	}

	public static List<FeedBack> parseData(String data) {
		// Parses the data string with fastjson as an array, writes it back to JSON text, then maps
		// that text onto FeedBack objects.
		String jsonArray = JSONArray.parseArray(data).toJSONString();
		return JSON.parseArray(jsonArray, FeedBack.class);

	}

	@Override
	protected void onDestroy() {
		// Stops any recording still running and releases the replay player before the activity
		// goes away.
		stop();
		if (media != null) {
			media.release();
			media = null;
		}
		super.onDestroy();
	}

	// 开始录音
	public void start() {
		System.out.println("开始录音");
		// Repeated ACTION_DOWN events do not start a second recorder.
		if (RECODE_STATE != RECORD_ING) {

			File f = new File(Environment.getExternalStorageDirectory(),
					"myvoice/voice.mp3");

			// The parent folder, and the empty file inside it, are created only when the folder
			// does not exist yet.
			if (!f.getParentFile().exists()) {
				try {
					f.getParentFile().mkdirs();
					f.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// A new recorder is made for each press. State is set to recording before the thread
			// starts so its loop runs; if start throws, the state, timer and dialog are reset and
			// no thread is started.
			mp3Recorder = new MP3Recorder(f);
			RECODE_STATE = RECORD_ING;
			showVoiceDialog();
			try {
				mp3Recorder.start();
			} catch (IOException e) {
				e.printStackTrace();
				RECODE_STATE = RECODE_ED;
				recodeTime = 0.0f;
				dialog.dismiss();
				return;
			}
			myThread();
		}
	}

	/**
	 * 录音 Dialog
	 */
	private void showVoiceDialog() {
		// A new dialog is built for each recording, and dialog_image is repointed to its image for
		// setDialogImage to update.
		dialog = new Dialog(FeedBackActivity.this, R.style.DialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.talk_layout);
		dialog_image = (ImageView) dialog.findViewById(R.id.talk_log);
		dialog.show();
	}

	private void myThread() {
		timeThread = new Thread(ImageThread);
		timeThread.start();
	}

	// 录音时显示Dialog图片
	void setDialogImage() {
		// Maps the last volume reading to one of seven images; for example, 500 picks yin3. A
		// value exactly on a boundary such as 200, or 2000 and above, matches no branch and leaves
		// the image unchanged.
		if (voiceValue < 200.0) {
			dialog_image.setImageResource(R.mipmap.yin1);
		} else if (voiceValue > 200.0 && voiceValue < 400) {
			dialog_image.setImageResource(R.mipmap.yin2);
		} else if (voiceValue > 400.0 && voiceValue < 600) {
			dialog_image.setImageResource(R.mipmap.yin3);
		} else if (voiceValue > 600.0 && voiceValue < 800) {
			dialog_image.setImageResource(R.mipmap.yin4);
		} else if (voiceValue > 800.0 && voiceValue < 1100) {
			dialog_image.setImageResource(R.mipmap.yin5);
		} else if (voiceValue > 1100.0 && voiceValue < 1500) {
			dialog_image.setImageResource(R.mipmap.yin6);
		} else if (voiceValue > 1500.0 && voiceValue < 2000) {
			dialog_image.setImageResource(R.mipmap.yin7);
		}
	}

	/**
	 * 录音线程
	 */
	private Runnable ImageThread = new Runnable() {

		// The handler is built while the activity is created on the main thread, so handleMessage
		// runs on the UI thread. Message 17 refreshes the volume image, and message 16 stops
		// recording at the time limit just as stop does.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 17:
					setDialogImage();
					break;
				case 16:
					if (RECODE_STATE == RECORD_ING) {
						RECODE_STATE = RECODE_ED;
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						mp3Recorder.stop();
						voiceValue = 0.0;
					}
					break;
				default:
					break;
				}
			}

		};

		@Override
		public void run() {
			recodeTime = 0.0f;
			// Runs until the state leaves RECORD_ING. Reaching 60 s takes about 300 steps of 0.2,
			// after which message 16 is sent; a MAX_TIME of 0 turns the limit off.
			while (RECODE_STATE == RECORD_ING) {
				if (recodeTime >= MAX_TIME && MAX_TIME != 0) {
					handler.sendEmptyMessage(16);
				} else {
					try {
						Thread.sleep(200);
						recodeTime += 0.2;
						// The state is checked again after sleeping so the recorder is not polled
						// after stop has run on the UI thread.
						if (RECODE_STATE == RECORD_ING) {
							voiceValue = mp3Recorder.getVolume();
							handler.sendEmptyMessage(17);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	/**
	 * Acts only while recording, so calls from ACTION_UP, onDestroy and the time-limit message
	 * never stop the same recorder twice.
	 */
	public void stop() {
		System.out.println("结束录音");
		if (RECODE_STATE == RECORD_ING) {
			RECODE_STATE = RECODE_ED;
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			mp3Recorder.stop();
			voiceValue = 0.0;
		}
	}

	/**
	 * Releases the replay player and sets it to null; the completion listener and a failed replay
	 * start both call it.
	 */
	public static void stopplay() {
		System.out.println("tingzhi");
		if (media != null) {
			media.release();
			media = null;
		}
	}

	/**
	 * 提示
	 *
	 * @param context
	 *            上下文
	 */
	public void tishi(Context context) {
		// Builds the confirm dialog for a recorded clip: Cancel dismisses it, Submit calls
		// toupContent(true), and the image replays the clip.
		View v = LayoutInflater.from(context).inflate(R.layout.yijianfankuitishi, null);
		final ImageView chongting = (ImageView) v.findViewById(R.id.imageView1);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("提交", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				toupContent(true);
			}
		});
		AlertDialog mAlertDialog = builder.create();
		mAlertDialog.setView(v, 0, 0, 0, 0);
		mAlertDialog.show();

		chongting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				chongting.setImageResource(R.mipmap.chongting2);
				// Replay prepares the file synchronously. playState turns true only after start
				// succeeds, so any caught exception leaves it false, and the check below then
				// releases the player and restores the icon.
				if (!playState) {
					media = new MediaPlayer();
					File file = new File(Environment.getExternalStorageDirectory(),
							"myvoice/voice.mp3");
					try {
						media.setDataSource(file.getAbsolutePath());
						media.prepare();
						media.start();
						playState = true;
						media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								if (playState) {
									playState = false;
								}
								System.out.println(2);
								Log.d("done", "完成播放");
								stopplay();
								chongting.setImageResource(R.mipmap.chongting);
								chongting.setClickable(true);
							}
						});
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (!playState) {
						stopplay();
						chongting.setImageResource(R.mipmap.chongting);
						return;
					}
				} else {
					// A second click while replay is active stops the player and clears playState.
					if (media.isPlaying()) {
						media.stop();
						playState = false;// 设置状态为停止
					} else {
						playState = false;
					}
				}
				// The button is disabled after every click that plays or stops. Only the completion
				// listener turns it back on.
				chongting.setClickable(false);
			}
		});
	}

}
