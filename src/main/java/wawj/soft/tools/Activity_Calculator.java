/*
 * Runs a four-tab housing calculator screen covering a fund loan, a commercial mortgage, sale
 * taxes and early repayment. The tab buttons route to onClick, which swaps one of four
 * pre-inflated input layouts into the scroll view and wires that layout's controls. Anonymous
 * listeners write choices into shared fields (repayment method, term, first-home flag, one-off or
 * partial, shorter term or lower payment), and each tab's compute button reads those fields. The
 * loan tabs take annual rates from fields that start at 4.2 and are replaced by a JSON reply
 * fetched through FinalHttp when the tab opens. The calculation methods take amounts in units of
 * 10000 yuan, write their figures into text views inside the same layout and then make its result
 * section visible; date fields are filled through managed DatePickerDialogs.
 */
package wawj.soft.tools;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

import wawj.soft.activity.BaseActivity;
import wawj.soft.interf.IActivityInit;
import wawj.soft.phone.R;
import wawj.soft.utils.Debuger;
import wawj.soft.utils.Utils;

/**
 * 贷款计算器
 */
public class Activity_Calculator extends BaseActivity implements IActivityInit,
		OnClickListener {
	/**
	 * The four tab buttons. onClick gives the pressed one cal_bg_bt_sel with white text and resets
	 * the other three to cal_bg_bt_nor with black text.
	 */
	private Button bt1, bt2, bt3, bt4;

	/**
	 * Result layouts, inflated once in initViews. Only the btCalComp case of onClick inserts them,
	 * at index 1 of comptResult.
	 */
	private View r1, r2, r3, r4;
	/**
	 * Input layouts for the four tabs, inflated once and reused, so text typed into a tab is still
	 * there when the user comes back to it. Each layout also holds its own result views, which the
	 * calculation methods look up in it by id.
	 */
	private View v1, v2, v3, v4;

	/**
	 * Holds one tab layout at a time. Every switch calls removeAllViews before addView, because a
	 * ScrollView accepts only a single direct child.
	 */
	private ScrollView svCompute = null;
	/**
	 * The compute button of the tab now shown. Each tab case reassigns it from that tab's layout
	 * before attaching the tab's listener.
	 */
	private Button btCompt = null;
	private LayoutInflater inflater = null;

	/**
	 * Container in which the btCalComp case replaces the child at index 1 with the result layout
	 * for compMode.
	 */
	private LinearLayout comptResult = null;

	/** 计算方式，1公积金，2按揭贷款，3税费，4提前还贷 */
	private int compMode = 1;

	/**
	 * Labels for the rate spinners. The compute handlers index the array {1.1, 1, 0.85} with the
	 * selected position, so the order here must stay in step with that array.
	 */
	String[] rateArray = new String[] { "2012年7月6日利率上限（1.1倍）",
			"2012年7月6日利率基准", "2012年7月6日利率下限（85折）", };

	/**
	 * Adapter for rateArray. It is rebuilt on every visit to the mortgage tab, which also returns
	 * that spinner to index 1.
	 */
	ArrayAdapter<String> adapter = null;
	/**
	 * Loan terms in years of the fund-loan and the mortgage seek bars. Both start at 20.
	 */
	int year = 20;
	/**
	 * Term read only by the mortgage compute handler. Reopening the tab does not reset it, so it
	 * keeps the last seek-bar value.
	 */
	int daikuan_year = 20;

	/** 还款方式,1(等额本金),2(等额本息) */
	private int Gongjijing_hkmethod = 1;
	/**
	 * Repayment method of the mortgage tab, coded like Gongjijing_hkmethod. It is kept apart so
	 * each loan tab keeps its own choice.
	 */
	private int daikuan_hkmethd = 1;
	// 购房状态 1 首次购房 2 第二次购房
	private int housebuyfirst = 1;
	// 是否一次性还贷 0:一次性还贷 1：部分还款
	private int yicixinghuankuan = 1;
	// 0 缩短还款年限 1 降低每月还款额
	private int suoduanhuankuan = 0;

	/**
	 * Dialog ids passed to showDialog by the three ShowButtonListener classes and matched in
	 * onCreateDialog. The activity's managed-dialog mechanism builds each dialog once per id and
	 * then reuses it.
	 */
	private static final int DATE_ID = 1;
	private static final int DATE_ID_first = 2;
	private static final int DATE_ID_second = 3;
	/**
	 * date and et_date both point at the ibPull view of the tax layout. The click listener goes on
	 * date and the picker writes et_date, so the compute handler reads the text the picker wrote.
	 */
	TextView date = null;
	TextView et_date = null;
	/**
	 * First-payment and planned-prepayment date views of the repayment layout.
	 * onDateSetListenerFirst and onDateSetListenerSecond fill them, and the tab-four compute
	 * handler reads them.
	 */
	TextView et_date_first = null;
	TextView et_date_second = null;

	/**
	 * Request parameters, left empty, and the HTTP client that every rate fetch shares.
	 */
	AjaxParams params = null;
	FinalHttp finalHttp = null;

	/**
	 * Annual percent rates. They keep 4.2 until a fetch replaces them. The fund-loan fetch sets
	 * fundRateOne and fundRateTwo, and the mortgage fetch sets the five rates below them.
	 */
	double fundRateOne = 4.2;
	double fundRateTwo = 4.2;
	double rateOne = 4.2;
	double rateTwo = 4.2;
	double rateThree = 4.2;
	double rateFour = 4.2;
	double rateFive = 4.2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initViews, whose findViewById calls search it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculator_layout);
		
		// initData runs first because initViews starts a request that uses finalHttp and params.
		initData();
		initViews();
	}

	@Override
	public void initData() {
		// Creates the objects that the rate requests in initViews and onClick pass to
		// finalHttp.get.
		params = new AjaxParams();
		finalHttp = new FinalHttp();
	}

	@Override
	public void initViews() {
		// Layouts are inflated with no parent, so none of them is attached until a tab adds it to
		// svCompute or comptResult.
		inflater = getLayoutInflater();

		v1 = inflater.inflate(R.layout.calculator_item_fundloans, null);
		v2 = inflater.inflate(R.layout.calculator_item_mortloans, null);
		v3 = inflater.inflate(R.layout.calculator_item_taxes, null);
		v4 = inflater.inflate(R.layout.calculator_item_repayment, null);

		r1 = inflater.inflate(R.layout.calculator_cmptrst_fundloans, null);
		r2 = inflater.inflate(R.layout.calculator_cmptrst_mortloans, null);
		r3 = inflater.inflate(R.layout.calculator_cmptrst_taxes, null);
		r4 = inflater.inflate(R.layout.calculator_cmptrst_repayment, null);

		// comptResult and the controls below are part of the activity layout, not of any tab
		// layout.
		comptResult = (LinearLayout) findViewById(R.id.layoutCmptResult);

		// The back button only closes this activity.
		findViewById(R.id.btBack).setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 关闭这个窗体
						Activity_Calculator.this.finish();
					}
				});

		((TextView) findViewById(R.id.tvCenterTitle)).setText("公积金贷款");
		bt1 = (Button) findViewById(R.id.btCal1);
		bt2 = (Button) findViewById(R.id.btCal2);
		bt3 = (Button) findViewById(R.id.btCal3);
		bt4 = (Button) findViewById(R.id.btCal4);

		// All four tab buttons use this activity's onClick, which dispatches on the view id.
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		bt3.setOnClickListener(this);
		bt4.setOnClickListener(this);

		// The fund-loan tab is shown first. Its controls are wired here, once, and the first-tab
		// case in onClick only swaps the layout back in and fetches the rates again.
		svCompute = (ScrollView) findViewById(R.id.svComputer);
		svCompute.removeAllViews();
		svCompute.addView(v1);
		// btCompt starts as the fund-loan compute button, which is the one whose listener is set
		// at the end of this method.
		btCompt = (Button) v1.findViewById(R.id.btCalComp);

		// Equal-principal and equal-instalment toggles of the fund-loan layout. They are final so
		// the anonymous listeners below can use them.
		final Button bt_DEbj = (Button) v1.findViewById(R.id.btDEbj);
		final Button bt_DEbx = (Button) v1.findViewById(R.id.btDEbx);

		final Spinner loans_rate = (Spinner) v1.findViewById(R.id.loans_rate);
		final EditText total_loans = (EditText) v1
				.findViewById(R.id.total_loans);
		SeekBar loans_year = (SeekBar) v1.findViewById(R.id.loans_year);
		final TextView tvRightTag = (TextView) v1.findViewById(R.id.tvRightTag);

		// The spinner shows rateArray labels with the platform's standard spinner item layouts.
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, rateArray);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		loans_rate.setAdapter(adapter);
		// Index 1 is the middle entry of rateArray.
		loans_rate.setSelection(1);
		// Recolours the shown item black. The null check skips the recolouring when the callback
		// gets no item view.
		loans_rate
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						if (view != null) {
							TextView tv = (TextView) view;
							tv.setTextColor(getResources().getColor(
									R.color.black));
						}
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		// These views are looked up once, here, so that the listeners set on the tax and repayment
		// tabs can reach them as fields.
		date = (TextView) v3.findViewById(R.id.ibPull);
		et_date = (TextView) v3.findViewById(R.id.ibPull);
		et_date_first = (TextView) v4.findViewById(R.id.ibPull);
		et_date_second = (TextView) v4.findViewById(R.id.ibPull2);

		// Fund rates are fetched when the screen opens and again each time tab one is picked.
		// Until a reply arrives the calculations use the 4.2 defaults.
		boolean isNetwork = Utils.isNetworkAvailable(this);
		if (isNetwork) {
			String baseUrl = "http://web.m.example/2.txt";
			// AjaxCallBack gets the body as a String in onSuccess or an error message in
			// onFailure.
			finalHttp.get(baseUrl, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);

					Debuger.log_e("2", t);
					JSONObject json = null;
					try {
						// A body that is not valid JSON logs the exception and returns, leaving
						// the rates unchanged.
						json = new JSONObject(t);
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}
					try {
						// Both values are read before either field is set, so a reply that lacks
						// one key leaves both rates at their previous values.
						double rateone = json.getDouble("rateOne");
						double ratetwo = json.getDouble("rateTwo");
						fundRateOne = rateone;
						fundRateTwo = ratetwo;
						Debuger.log_e("a", String.valueOf(rateone));
						Debuger.log_e("b", String.valueOf(ratetwo));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
					Debuger.log_e("3", strMsg);
					// The message text is searched for substrings in this order, and the first
					// match picks the toast. A message that matches none of them shows nothing.
					if (strMsg.indexOf("500") != -1) {
						Toast.makeText(Activity_Calculator.this, "加载数据失败,远程文件发生错误,请稍后再试!",
								Toast.LENGTH_LONG).show();
					} else if (strMsg.indexOf("route to host") != -1) {
						Toast.makeText(Activity_Calculator.this,
								"加载数据失败,请检查一下您的网络是否正常连接!", Toast.LENGTH_LONG)
								.show();
					} else if (strMsg.indexOf("404") != -1) {
						Toast.makeText(Activity_Calculator.this, "加载数据失败,无法找到指定位置的资源,请稍后再试!",
								Toast.LENGTH_LONG).show();
					} else if (strMsg
							.contains("unknownHostException：can't resolve host")) {
						Toast.makeText(Activity_Calculator.this,
								"加载数据失败,请检查一下您的网络是否正常连接!", Toast.LENGTH_LONG)
								.show();
					} else if (strMsg.contains("timed out")) {
						Toast.makeText(Activity_Calculator.this, "连接超时",
								Toast.LENGTH_LONG).show();
					}
				}
			});
		} else {
			// Without a network the tab still works, using whatever rates the fields hold.
			Toast.makeText(this, "网络不可用，请检查网络设置", Toast.LENGTH_LONG).show();
		}

		// 等额本金
		bt_DEbj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Highlights this toggle, resets the other to white, and records method 1 for the
				// compute handler.
				bt_DEbj.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.cal_change_selector));
				bt_DEbj.setTextColor(Color.WHITE);
				bt_DEbx.setBackgroundColor(Color.WHITE);
				bt_DEbx.setTextColor(Color.BLACK);
				Gongjijing_hkmethod = 1;
			}

		});
		// 等额本息
		bt_DEbx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirror of the toggle above. It records method 2, which selects getMessage.
				bt_DEbx.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.cal_change_selector));
				bt_DEbx.setTextColor(Color.WHITE);
				bt_DEbj.setBackgroundColor(Color.WHITE);
				bt_DEbj.setTextColor(Color.BLACK);
				Gongjijing_hkmethod = 2;
			}
		});

		// The fund-loan term bar writes year, which the compute handler below reads.
		loans_year
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					// Progress 0-10 is used as is. 11-30 snaps up to the next multiple of 5 (for
					// example 12 to 15), and anything above 30 is kept unchanged. The mortgage
					// tab's seek bar keeps its own term in daikuan_year.
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// The raw progress is shown first. A branch below replaces both the label
						// and year when progress lies in one of the snapping bands.
						tvRightTag.setText(String.valueOf(progress) + "年");
						year = progress;
						if (progress > 10 && progress <= 15) {
							tvRightTag.setText("15年");
							year = 15;
						} else if (progress > 15 && progress <= 20) {
							tvRightTag.setText("20年");
							year = 20;
						} else if (progress > 20 && progress <= 25) {
							tvRightTag.setText("25年");
							year = 25;
						} else if (progress > 25 && progress <= 30) {
							tvRightTag.setText("30年");
							year = 30;
						}
					}
				});

		// Reads the amount, the multiplier and the term, then picks the rate bracket and the
		// method and calls the matching calculation.
		btCompt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The amount is in units of 10000 yuan, since the calculation methods multiply it
				// by 10000.
				String loans = total_loans.getText().toString().trim();
				// The entries of rateArray, in order: 上限 1.1, 基准 1, 下限 0.85 times the rate.
				double times = new double[] { 1.1, 1, 0.85 }[loans_rate
						.getSelectedItemPosition()];
				// checkAll only rejects empty input. The parsing inside the calculation methods
				// expects a number.
				boolean checkall = checkAll(loans);
				if (checkall) {
					// A term of 0 is refused here, so the calculations get at least 12 months.
					if (year == 0) {
						Toast.makeText(Activity_Calculator.this, "贷款年限不能为零",
								Toast.LENGTH_LONG).show();
					} else {
						// Rate bracket for fund loans: under 5 years uses fundRateOne, otherwise
						// fundRateTwo.
						if (Gongjijing_hkmethod == 1) {
							if (year < 5) {
								getMessageBJ(loans, year, fundRateOne * times);
							} else if (year >= 5) {
								// Example: 20 years with 上限 selected and fundRateTwo at 4.2 passes
								// 4.2 * 1.1 = 4.62 as the annual rate.
								getMessageBJ(loans, year, fundRateTwo * times);
							}
						} else if (Gongjijing_hkmethod == 2) {
							if (year < 5) {
								getMessage(loans, year, fundRateOne * times);
							} else if (year >= 5) {
								getMessage(loans, year, fundRateTwo * times);
							}
						}
					}
				}
			}
		});

	}

	/**
	 * Equal-instalment result for the fund-loan tab. loans is in units of 10000 yuan and lilv is
	 * the annual percent rate, so d/100 is the monthly fraction. Example: loans "10", 4.2, 1 year
	 * gives about 8524.1 per month.
	 */
	public void getMessage(String loans, int year, double lilv) {
		// 等额本息
		double d = lilv / 12;
		// Fixed monthly payment P * r / (1 - (1 + r)^-n), with r = d / 100 as the monthly fraction
		// and n = year * 12 months.
		double monthmoney = Double.parseDouble(loans) * 10000
				* (d / 100)
				/ (1 - Math.pow((1 + d / 100), (-year * 12)));

		// The total repaid is the fixed payment times the months, and interest is that total minus
		// the principal. For 10, 4.2 and 1 year that is about 102289.2 total and 2289.2 interest.
		double totalmoney = monthmoney * 12 * year;

		double interest = totalmoney - Double.parseDouble(loans) * 10000;

		int month = year * 12;

		// "#.##" keeps at most two decimals and drops trailing zeros, so 2289.20 shows as 2289.2.
		DecimalFormat df = new DecimalFormat("#.##");
		// Results are looked up in v1 because the fund-loan layout holds both the inputs and the
		// outputs.
		TextView tv = (TextView) v1.findViewById(R.id.tatalmoney);
		tv.setText(df.format(totalmoney) + "元");
		TextView tv_month = (TextView) v1.findViewById(R.id.month);
		tv_month.setText(month + "个月");
		TextView tv_interest = (TextView) v1.findViewById(R.id.interest);
		tv_interest.setText(df.format(interest) + "元");
		TextView tv_monthmoney = (TextView) v1.findViewById(R.id.monthmoneyText);
		// This mode shows one monthly figure and hides the per-month spinner. The equal-principal
		// methods do the reverse.
		tv_monthmoney.setVisibility(View.VISIBLE);
		Spinner sp_monthmoney = (Spinner) v1.findViewById(R.id.monthmoney);
		sp_monthmoney.setVisibility(View.INVISIBLE);
		tv_monthmoney.setText(df.format(monthmoney) + "元");
		// Makes the fund-loan result section visible once its fields are filled.
		View view = v1.findViewById(R.id.cmptrst_fundloans);
		view.setVisibility(View.VISIBLE);
	}

	/* 每个月还款额 */
	public void getMessageBJ(String loans, int year, double lilv) {

		// 等额本金
		double d = lilv / 100;
		double huankuan = 0;
		double interest = 0;
		int month = year * 12;
		double all_total = 0;
		String month_money2 = "";
		// One spinner label per month, for example 240 entries for 20 years.
		String[] month_permoney = new String[year * 12];

		for (int i = 0; i < year * 12; i++) {
			// The unrounded monthly amount goes into all_total. Only the label text is rounded to
			// cents by the next lines.
			huankuan = getMonthMoney2(d, Double.parseDouble(loans) * 10000,
					(year * 12), i);
			all_total += huankuan;
			// Rounds to cents: 8683.3333 * 100 rounds to 868333, which divided by 100.0 gives
			// 8683.33.
			huankuan = (Math.round(huankuan * 100)) / 100.0;
			month_money2 = month_money2 + "第" + (i + 1) + "月," + huankuan + "(元)\n";
			String per_money = "第" + (i + 1) + "月," + huankuan + "(元)\n";
			month_permoney[i] = per_money;
		}
		// Example: 10, 4.2 and 1 year give months from 8683.33 down to 8362.5, a total of 102275
		// and interest of 2275.
		double totalmoney = all_total;
		interest = all_total - Double.parseDouble(loans) * 10000;
		DecimalFormat df = new DecimalFormat("#.##");
		TextView tv = (TextView) v1.findViewById(R.id.tatalmoney);
		tv.setText(df.format(totalmoney) + "元");
		TextView tv_month = (TextView) v1.findViewById(R.id.month);
		tv_month.setText(month + "个月");
		TextView tv_interest = (TextView) v1.findViewById(R.id.interest);
		tv_interest.setText(df.format(interest) + "元");
		TextView tv_monthmoney = (TextView) v1.findViewById(R.id.monthmoneyText);
		// Under equal principal each month's amount differs, so the spinner of month labels takes
		// the place of the single figure.
		tv_monthmoney.setVisibility(View.INVISIBLE);
		Spinner sp_monthmoney = (Spinner) v1.findViewById(R.id.monthmoney);
		sp_monthmoney.setVisibility(View.VISIBLE);

		// Each spinner entry is one "第n月,amount(元)" line.
		ArrayAdapter<String> sp_adapter = new ArrayAdapter<String>(this,
				android.R.layout.test_list_item, month_permoney);

		sp_monthmoney.setAdapter(sp_adapter);

		// Recolours the shown month label black.
		sp_monthmoney
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						TextView tv = (TextView) view;
						tv.setTextColor(getResources().getColor(R.color.black));
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		// Makes the fund-loan result section visible.
		View view = v1.findViewById(R.id.cmptrst_fundloans);
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * Equal-principal payment for month cur_month, counted from 0: a fixed share total / month of
	 * the principal plus one month's interest (lilv / 12) on what is still owed after cur_month
	 * shares. Example: total 100000, month 12 and lilv 0.042 give 8333.33 + 350 = 8683.33 at
	 * cur_month 0, and 8333.33 + 29.17 = 8362.5 at cur_month 11.
	 */
	private double getMonthMoney2(double lilv, double total, int month,
			int cur_month) {
		double lilv_month = lilv / 12;
		double benjin_money = total / month;
		return (total - cur_month * benjin_money) * lilv_month + benjin_money;
	}

	/**
	 * Dispatches on the clicked view's id. Each tab case restyles the four buttons, puts its
	 * layout into svCompute, sets compMode and rebinds btCompt; tabs two to four also rebuild
	 * their spinners and listeners on every visit.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btCal1: {
			this.setTitle("公积金贷款");
			bt1.setBackgroundResource(R.drawable.cal_bg_bt_sel);
			bt1.setTextColor(Color.WHITE);
			bt2.setBackgroundResource(R.drawable.cal_bg_bt_nor);
			bt2.setTextColor(Color.BLACK);
			bt3.setBackgroundResource(R.drawable.cal_bg_bt_nor);
			bt3.setTextColor(Color.BLACK);
			bt4.setBackgroundResource(R.drawable.cal_bg_bt_nor);
			bt4.setTextColor(Color.BLACK);

			// Removes the current tab's layout before adding v1, because the scroll view holds one
			// child.
			svCompute.removeAllViews();
			svCompute.addView(v1);
			compMode = 1;
			// The fund tab's listeners were attached to v1 in initViews and stay there, so this
			// case only refetches the rates.
			btCompt = (Button) v1.findViewById(R.id.btCalComp);

			boolean isNetwork = Utils.isNetworkAvailable(this);
			if (isNetwork) {
				String baseUrl = "http://web.m.example/2.txt";
				// Same request and handling as in initViews. A successful reply overwrites
				// fundRateOne and fundRateTwo.
				finalHttp.get(baseUrl, params, new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);

						Debuger.log_e("2", t);
						JSONObject json = null;
						try {
							json = new JSONObject(t);
						} catch (JSONException e) {
							e.printStackTrace();
							return;
						}
						try {
							// Both values are read before either field is set, so a partial reply
							// changes nothing.
							double rateone = json.getDouble("rateOne");
							double ratetwo = json.getDouble("rateTwo");
							fundRateOne = rateone;
							fundRateTwo = ratetwo;
							Debuger.log_e("a", String.valueOf(rateone));
							Debuger.log_e("b", String.valueOf(ratetwo));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						Debuger.log_e("3", strMsg);
						// The same substring-to-toast mapping as the first fund-rate request.
						if (strMsg.indexOf("500") != -1) {
							Toast.makeText(Activity_Calculator.this,
									"加载数据失败,远程文件发生错误,请稍后再试!", Toast.LENGTH_LONG).show();
						} else if (strMsg.indexOf("route to host") != -1) {
							Toast.makeText(Activity_Calculator.this,
									"加载数据失败,请检查一下您的网络是否正常连接!", Toast.LENGTH_LONG)
									.show();
						} else if (strMsg.indexOf("404") != -1) {
							Toast.makeText(Activity_Calculator.this,
									"加载数据失败,无法找到指定位置的资源,请稍后再试!", Toast.LENGTH_LONG)
									.show();
						} else if (strMsg
								.contains("unknownHostException：can't resolve host")) {
							Toast.makeText(Activity_Calculator.this,
									"加载数据失败,请检查一下您的网络是否正常连接!", Toast.LENGTH_LONG)
									.show();
						} else if (strMsg.contains("timed out")) {
							Toast.makeText(Activity_Calculator.this, "连接超时",
									Toast.LENGTH_LONG).show();
						}
					}
				});
			} else {
				Toast.makeText(this, "网络不可用，请检查网络设置", Toast.LENGTH_LONG).show();
			}
			break;
		}
		// Mortgage tab. Its controls are wired on every visit, so the listeners set here replace
		// those of the previous visit on the same views.
		case R.id.btCal2: {
			this.setTitle("按揭贷款");
			bt1.setBackgroundResource(R.drawable.cal_bg_bt_nor);
			bt1.setTextColor(Color.BLACK);
			bt2.setBackgroundResource(R.drawable.cal_bg_bt_sel);
			bt2.setTextColor(Color.WHITE);
			bt3.setBackgroundResource(R.drawable.cal_bg_bt_nor);
			bt3.setTextColor(Color.BLACK);
			bt4.setBackgroundResource(R.drawable.cal_bg_bt_nor);
			bt4.setTextColor(Color.BLACK);

			svCompute.removeAllViews();
			svCompute.addView(v2);
			compMode = 2;
			// btCompt now points at the mortgage layout's compute button, which gets its listener
			// further down.
			btCompt = (Button) v2.findViewById(R.id.btCalComp);

			final Button bt_DEbj = (Button) v2.findViewById(R.id.btDEbj);
			final Button bt_DEbx = (Button) v2.findViewById(R.id.btDEbx);

			final Spinner loans_rate = (Spinner) v2.findViewById(R.id.loans_rate);
			final EditText total_loans = (EditText) v2.findViewById(R.id.total_loans);
			SeekBar loans_years = (SeekBar) v2.findViewById(R.id.loans_year);
			final TextView tvRightTag = (TextView) v2.findViewById(R.id.tvRightTag);

			// The new adapter and setSelection(1) put the rate spinner back on its middle entry
			// each time this tab opens.
			adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, rateArray);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			loans_rate.setAdapter(adapter);
			loans_rate.setSelection(1);

			// Recolours the shown rate label black; unlike the fund tab's listener, it does not
			// check view for null.
			loans_rate
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							TextView tv = (TextView) view;
							tv.setTextColor(getResources().getColor(
									R.color.black));
						}

						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

			boolean isNetwork2 = Utils.isNetworkAvailable(this);
			if (isNetwork2) {
				// Mortgage rates come from their own resource, whose reply carries five keys.
				String baseUrl = "http://web.m.example/1.txt";
				finalHttp.get(baseUrl, params, new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);

						Debuger.log_e("2", t);
						JSONObject json = null;
						try {
							json = new JSONObject(t);
						} catch (JSONException e) {
							e.printStackTrace();
							return;
						}
						try {
							// All five values are read before any field changes, so a reply that
							// lacks any key keeps all five old rates.
							double rateone = json.getDouble("rateOne");
							double ratetwo = json.getDouble("rateTwo");
							double ratethree = json.getDouble("rateThree");
							double ratefour = json.getDouble("rateFour");
							double ratefive = json.getDouble("rateFive");
							rateOne = rateone;
							rateTwo = ratetwo;
							rateThree = ratethree;
							rateFour = ratefour;
							rateFive = ratefive;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						Debuger.log_e("3", strMsg);
						if (strMsg.indexOf("500") != -1) {
							Toast.makeText(Activity_Calculator.this,
									"加载数据失败,远程文件发生错误,请稍后再试!", Toast.LENGTH_LONG).show();
						} else if (strMsg.indexOf("route to host") != -1) {
							Toast.makeText(Activity_Calculator.this,
									"加载数据失败,请检查一下您的网络是否正常连接!", Toast.LENGTH_LONG)
									.show();
						} else if (strMsg.indexOf("404") != -1) {
							Toast.makeText(Activity_Calculator.this,
									"加载数据失败,无法找到指定位置的资源,请稍后再试!", Toast.LENGTH_LONG)
									.show();
						} else if (strMsg
								.contains("unknownHostException：can't resolve host")) {
							Toast.makeText(Activity_Calculator.this,
									"加载数据失败,请检查一下您的网络是否正常连接!", Toast.LENGTH_LONG)
									.show();
						} else if (strMsg.contains("timed out")) {
							Toast.makeText(Activity_Calculator.this, "连接超时",
									Toast.LENGTH_LONG).show();
						}
					}
				});
			} else {
				Toast.makeText(this, "网络不可用，请检查网络设置", Toast.LENGTH_LONG).show();
			}

			// 等额本金
			bt_DEbj.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same toggling as on the fund tab. The choice goes into daikuan_hkmethd, so
					// the fund tab's method is untouched.
					bt_DEbj.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.cal_change_selector));
					bt_DEbj.setTextColor(Color.WHITE);
					bt_DEbx.setBackgroundColor(Color.WHITE);
					bt_DEbx.setTextColor(Color.BLACK);
					daikuan_hkmethd = 1;
				}

			});
			// 等额本息
			bt_DEbx.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					bt_DEbx.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.cal_change_selector));
					bt_DEbx.setTextColor(Color.WHITE);
					bt_DEbj.setBackgroundColor(Color.WHITE);
					bt_DEbj.setTextColor(Color.BLACK);
					daikuan_hkmethd = 2;
				}

			});

			// Same snapping as the fund-loan bar: 0 to 10 kept, 11 to 30 raised to the next
			// multiple of 5. It writes daikuan_year.
			loans_years
					.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							tvRightTag.setText(String.valueOf(progress) + "年");
							daikuan_year = progress;
							if (progress > 10 && progress <= 15) {
								tvRightTag.setText("15年");
								daikuan_year = 15;
							} else if (progress > 15 && progress <= 20) {
								tvRightTag.setText("20年");
								daikuan_year = 20;
							} else if (progress > 20 && progress <= 25) {
								tvRightTag.setText("25年");
								daikuan_year = 25;
							} else if (progress > 25 && progress <= 30) {
								tvRightTag.setText("30年");
								daikuan_year = 30;
							}
						}
					});

			btCompt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// This tab's own term, the one its label shows.
					int year = daikuan_year;
					String loans = total_loans.getText().toString().trim();
					// The entries of rateArray, in order: 上限 1.1, 基准 1, 下限 0.85 times the rate.
					double times = new double[] { 1.1, 1, 0.85 }[loans_rate
							.getSelectedItemPosition()];
					// Empty amounts are refused with a toast before any rate is chosen.
					boolean checkall = checkAll(loans);
					if (checkall) {
						if (year == 0) {
							Toast.makeText(Activity_Calculator.this, "贷款年限不能为零",
									Toast.LENGTH_LONG).show();
						} else {
							// Rate bracket by term: over 5 years rateFive, 4 to 5 rateFour, 2 to 3
							// rateThree, exactly 1 rateTwo. Example: 3 years with 下限 passes
							// rateThree * 0.85.
							if (daikuan_hkmethd == 1) {
								if (year > 5) {
									DKgetMessageBJ(loans, year, rateFive * times);
								} else if (year <= 5 && year > 3) {
									DKgetMessageBJ(loans, year, rateFour * times);
								} else if (year > 1 && year <= 3) {
									DKgetMessageBJ(loans, year, rateThree * times);
								} else if (year == 1) {
									DKgetMessageBJ(loans, year, rateTwo * times);
								} else {
									DKgetMessageBJ(loans, year, rateOne * times);
								}
							} else if (daikuan_hkmethd == 2) {
								if (year > 5) {
									DKgetMessage(loans, year, rateFive * times);
								} else if (year <= 5 && year > 3) {
									DKgetMessage(loans, year, rateFour * times);
								} else if (year > 1 && year <= 3) {
									DKgetMessage(loans, year, rateThree * times);
								} else if (year == 1) {
									DKgetMessage(loans, year, rateTwo * times);
								} else {
									DKgetMessage(loans, year, rateOne * times);
								}
							}
						}
					}
				}
			});
			break;
		}

		// Tax tab. It rebuilds its two spinners and resets the first-home choice each time it
		// opens.
		case R.id.btCal3: {
			this.setTitle("税费");
			bt1.setBackgroundResource(R.drawable.cal_bg_bt_nor);
			bt1.setTextColor(Color.BLACK);
			bt2.setBackgroundResource(R.drawable.cal_bg_bt_nor);
			bt2.setTextColor(Color.BLACK);
			bt3.setBackgroundResource(R.drawable.cal_bg_bt_sel);
			bt3.setTextColor(Color.WHITE);
			bt4.setBackgroundResource(R.drawable.cal_bg_bt_nor);
			bt4.setTextColor(Color.BLACK);

			svCompute.removeAllViews();
			svCompute.addView(v3);
			compMode = 3;
			btCompt = (Button) v3.findViewById(R.id.btCalComp);

			// Chooses whether the price field is a price per square metre (单价) or a whole price
			// (总价). The compute handler compares the selected text with these exact literals.
			final Spinner danjia = (Spinner) v3.findViewById(R.id.danjia);
			String[] priceKinds = new String[] { "单价", "总价" };
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, priceKinds);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			danjia.setAdapter(adapter);
			danjia
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							TextView tv = (TextView) view;
							tv.setTextColor(getResources().getColor(
									R.color.black));
						}

						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

			final Spinner areasize = (Spinner) v3.findViewById(R.id.areasize);
			// Area bands used in 总价 mode. The compute handler matches the selected label against
			// these exact strings.
			String[] areaBands = new String[] { "90平米以下", "90平米-140平米", "140平米以上" };
			ArrayAdapter<String> adapterT = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, areaBands);
			adapterT.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			areasize.setAdapter(adapterT);

			final EditText price = (EditText) v3.findViewById(R.id.price);
			final EditText area = (EditText) v3.findViewById(R.id.area);
			final EditText totalprice = (EditText) v3.findViewById(R.id.totalprice);

			// First-home and second-home toggles that set housebuyfirst to 1 or 2.
			final Button bt_yes = (Button) v3.findViewById(R.id.bt_yes);
			final Button bt_no = (Button) v3.findViewById(R.id.bt_no);
			// Each visit starts on 首次购房, as the spinners start on their first entries.
			bt_yes.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.cal_change_selector_small));
			bt_yes.setTextColor(Color.WHITE);
			bt_no.setBackgroundColor(Color.WHITE);
			bt_no.setTextColor(Color.BLACK);
			housebuyfirst = 1;
			bt_no.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					bt_no.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.cal_change_selector_small));
					bt_no.setTextColor(Color.WHITE);
					bt_yes.setBackgroundColor(Color.WHITE);
					bt_yes.setTextColor(Color.BLACK);
					housebuyfirst = 2;
				}
			});
			bt_yes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					bt_yes.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.cal_change_selector_small));
					bt_yes.setTextColor(Color.WHITE);
					bt_no.setBackgroundColor(Color.WHITE);
					bt_no.setTextColor(Color.BLACK);
					housebuyfirst = 1;
				}
			});

			// date is the same view as et_date, so the picked date lands where the compute handler
			// reads it.
			date.setOnClickListener(new ShowButtonListener());

			// Logs the chosen band and recolours the shown label black.
			areasize
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							Debuger
									.log_e("position", String.valueOf(position));
							TextView tv = (TextView) view;
							tv.setTextColor(getResources().getColor(
									R.color.black));
						}

						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

			// Checks the inputs, then works out three taxes for 总价 or 单价 mode and shows them
			// through setTaxMessage.
			btCompt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String jiagestyle = danjia.getSelectedItem().toString();
					String priceT = price.getText().toString();
					String totalpriceT = totalprice.getText().toString();
					String dateT = et_date.getText().toString();
					// checkAllMessage stops at the first empty field among price, original total
					// and certificate date, and shows one toast for it.
					boolean checkall = checkAllMessage(priceT, totalpriceT,
							dateT);
					if (checkall) {
						// getishui, yingyeshui and qishui start at zero. The rules below set them
						// from the area band, housebuyfirst and how long ago dateT was.
						double getishui = 0.0;
						double yingyeshui = 0.0;
						double qishui = 0.0;
						// In 总价 mode priceT is the whole sale price and the area comes from the
						// band spinner.
						if (jiagestyle.equals("总价")) {
							String areasizeT = areasize.getSelectedItem()
									.toString();
							// Under 90: qishui is 1% of the price for housebuyfirst 1 and 1.5% for
							// 2. Past two years it is 1% for both and yingyeshui is 0; otherwise
							// yingyeshui is 5.6% of the price minus totalpriceT. Example: price
							// 1000000, original 800000, first home, held one year: qishui 10000,
							// yingyeshui 11200.
							if (areasizeT.equals("90平米以下")) {
								if (housebuyfirst == 1) {
									qishui = Double.parseDouble(priceT) * 0.01;
								} else if (housebuyfirst == 2) {
									qishui = Double.parseDouble(priceT) * 0.015;
								}
								if (sysDateTocurDate(dateT).equals("大于两年")) {
									if (housebuyfirst == 1) {
										qishui = Double.parseDouble(priceT) * 0.01;
									} else if (housebuyfirst == 2) {
										qishui = Double.parseDouble(priceT) * 0.01;
									}
									yingyeshui = 0.00;
								} else if (sysDateTocurDate(dateT).equals("小于两年")) {
									yingyeshui = (Double.parseDouble(priceT) - Double
											.parseDouble(totalpriceT)) * 0.056;
								} else {
									Toast
											.makeText(Activity_Calculator.this,
													"没有比较", Toast.LENGTH_LONG)
											.show();
								}
							} else if (areasizeT.equals("90平米-140平米")) {
								// 90 to 140: qishui is 1.5% whatever housebuyfirst is, and
								// yingyeshui follows the same two-year rule as the band above.
								if (housebuyfirst == 1) {
									qishui = Double.parseDouble(priceT) * 0.015;
								} else if (housebuyfirst == 2) {
									qishui = Double.parseDouble(priceT) * 0.015;
								}
								if (sysDateTocurDate(dateT).equals("大于两年")) {
									yingyeshui = 0.00;
								} else if (sysDateTocurDate(dateT).equals("小于两年")) {
									yingyeshui = (Double.parseDouble(priceT) - Double
											.parseDouble(totalpriceT)) * 0.056;
								} else {
									Toast
											.makeText(Activity_Calculator.this,
													"没有比较", Toast.LENGTH_LONG)
											.show();
								}
							} else if (areasizeT.equals("140平米以上")) {
								// Over 140: qishui is 3%. yingyeshui is 5.6% of the gain over the
								// original price when held over two years, and 6.5% of the whole
								// price otherwise.
								if (housebuyfirst == 1) {
									qishui = Double.parseDouble(priceT) * 0.03;
								} else if (housebuyfirst == 2) {
									qishui = Double.parseDouble(priceT) * 0.03;
								}
								if (sysDateTocurDate(dateT).equals("大于两年")) {
									yingyeshui = (Double.parseDouble(priceT) - Double
											.parseDouble(totalpriceT)) * 0.056;
								} else if (sysDateTocurDate(dateT).equals("小于两年")) {
									yingyeshui = (Double.parseDouble(priceT)) * 0.065;
								}
							}
							// getishui is 0 once sysDateTocurDateT reports 大于五年, and 1% of the
							// price otherwise; for the example above it is 10000.
							if (sysDateTocurDateT(dateT).equals("大于五年")) {
								getishui = 0.00;
							} else {
								getishui = Double.parseDouble(priceT) * 0.01;
							}
							// priceT is passed on as typed and shown without formatting.
							setTaxMessage(priceT, getishui, yingyeshui, qishui);
						} else if (jiagestyle.equals("单价")) {
							String areaT = area.getText().toString();
							if (areaT == null || areaT.equals("")) {
								Toast.makeText(Activity_Calculator.this,
										"请输入面积大小", Toast.LENGTH_LONG).show();
							} else {
								// Long.parseLong needs whole numbers for both fields. Example:
								// 10000 per square metre over 100 gives "1000000".
								String price1 = String.valueOf(Long
										.parseLong(priceT)
										* Long.parseLong(areaT));
								// Uses the same bands as 总价 mode: up to 90, above 90 to 140, and
								// above 140.
								if (Integer.parseInt(areaT) <= 140) {
									// Up to 140: yingyeshui is 0 past two years, and otherwise
									// 5.6% of price1 minus totalpriceT.
									if (sysDateTocurDate(dateT).equals("大于两年")) {
										yingyeshui = 0;
									} else {
										yingyeshui = (Double.parseDouble(price1) - Double
												.parseDouble(totalpriceT)) * 0.056;
									}
									// Example: 100 square metres falls in the middle band, so
									// qishui is 1.5% of 1000000 = 15000 whatever housebuyfirst is.
									if (Integer.parseInt(areaT) <= 90) {
										if (housebuyfirst == 1) {
											qishui = Double.parseDouble(price1) * 0.01;
										} else if (housebuyfirst == 2) {
											qishui = Double.parseDouble(price1) * 0.015;
										}
									} else if (Integer.parseInt(areaT) > 90
											&& Integer.parseInt(areaT) <= 140) {
										qishui = Double.parseDouble(price1) * 0.015;
									}
								} else {
									// Above 140: yingyeshui is 5.6% of the gain past two years and
									// 5.5% of price1 otherwise, and qishui is 3% of price1.
									if (sysDateTocurDate(dateT).equals("大于两年")) {
										yingyeshui = (Double.parseDouble(price1) - Double
												.parseDouble(totalpriceT)) * 0.056;
									} else {
										yingyeshui = Double.parseDouble(price1) * 0.055;
									}
									qishui = Integer.parseInt(price1) * 0.03;
								}
								// Same five-year rule for getishui as in 总价 mode, applied to
								// price1.
								if (sysDateTocurDateT(dateT).equals("大于五年")) {
									getishui = 0.00;
								} else {
									getishui = Double.parseDouble(price1) * 0.01;
								}

								// Shows the computed whole price rather than the unit price typed
								// in.
								setTaxMessage(price1, getishui, yingyeshui,
										qishui);
							}
						}
					}
				}
			});
			break;
		}
		// Early-repayment tab. Like tabs two and three, it rebuilds its spinner and listeners on
		// every visit.
		case R.id.btCal4: {
			this.setTitle("提前还款");
			bt1.setBackgroundResource(R.drawable.cal_bg_bt_nor);
			bt1.setTextColor(Color.BLACK);
			bt2.setBackgroundResource(R.drawable.cal_bg_bt_nor);
			bt2.setTextColor(Color.BLACK);
			bt3.setBackgroundResource(R.drawable.cal_bg_bt_nor);
			bt3.setTextColor(Color.BLACK);
			bt4.setBackgroundResource(R.drawable.cal_bg_bt_sel);
			bt4.setTextColor(Color.WHITE);
			svCompute.removeAllViews();
			svCompute.addView(v4);
			compMode = 4;
			btCompt = (Button) v4.findViewById(R.id.btCalComp);

			final EditText et_loans = (EditText) v4
					.findViewById(R.id.et_loans);
			final Spinner sp_loans_year = (Spinner) v4
					.findViewById(R.id.sp_loans_year);
			// Term labels. The compute handler reads the number from each label by its length, so
			// every label must be digits followed by one character.
			final String[] loans_year = new String[] { "2年", "3年", "4年", "5年",
					"6年", "7年", "8年", "9年", "10年", "15年", "20年", "25年", "30年" };
			ArrayAdapter<String> year_adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, loans_year);
			year_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_loans_year.setAdapter(year_adapter);

			sp_loans_year
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							TextView tv = (TextView) view;
							tv.setTextColor(getResources().getColor(
									R.color.black));
						}

						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

			// ibPull and ibPull2 are the views held in et_date_first and et_date_second, so the
			// pickers fill exactly the fields the compute handler reads.
			TextView ibPull = (TextView) v4.findViewById(R.id.ibPull);
			ibPull.setOnClickListener(new ShowButtonListenerFirst());
			TextView ibPull2 = (TextView) v4.findViewById(R.id.ibPull2);
			ibPull2.setOnClickListener(new ShowButtonListenerSecond());
			final Button bt_oncehuankuan = (Button) v4
					.findViewById(R.id.bt_oncehuankuan);
			final Button bt_bufenhuankuan = (Button) v4
					.findViewById(R.id.bt_bufenhuankuan);

			final Button bt_suoduan_year = (Button) v4
					.findViewById(R.id.bt_suoduan_year);
			final Button bt_jianshao_money = (Button) v4
					.findViewById(R.id.bt_jianshao_money);

			final EditText et_money = (EditText) v4.findViewById(R.id.et_money);
			final EditText et_lilv = (EditText) v4.findViewById(R.id.et_lilv);

			// The starting look marks 部分还款 and 缩短还款年限 as chosen, the same as the initial field
			// values yicixinghuankuan 1 and suoduanhuankuan 0.
			bt_oncehuankuan.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.cal_change_selector));
			bt_oncehuankuan.setBackgroundColor(Color.WHITE);
			bt_oncehuankuan.setTextColor(Color.BLACK);

			bt_bufenhuankuan.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.cal_change_selector));
			bt_bufenhuankuan.setTextColor(Color.WHITE);
			bt_jianshao_money.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.cal_change_selector));

			bt_suoduan_year.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.cal_change_selector));
			bt_suoduan_year.setTextColor(Color.WHITE);
			bt_jianshao_money.setBackgroundColor(Color.WHITE);
			bt_jianshao_money.setTextColor(Color.BLACK);

			// yicixinghuankuan becomes 0 for a one-off payoff and 1 for a partial payment. GetTrue
			// receives it as aType.
			bt_oncehuankuan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					bt_oncehuankuan.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.cal_change_selector));
					bt_oncehuankuan.setTextColor(Color.WHITE);
					bt_bufenhuankuan.setBackgroundColor(Color.WHITE);
					bt_bufenhuankuan.setTextColor(Color.BLACK);
					yicixinghuankuan = 0;
				}

			});
			bt_bufenhuankuan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					bt_bufenhuankuan.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.cal_change_selector));
					bt_bufenhuankuan.setTextColor(Color.WHITE);
					bt_oncehuankuan.setBackgroundColor(Color.WHITE);
					bt_oncehuankuan.setTextColor(Color.BLACK);
					yicixinghuankuan = 1;
				}

			});

			// suoduanhuankuan becomes 0 to keep the payment and shorten the term, and 1 to keep
			// the term and lower the payment. GetTrue receives it as Type.
			bt_suoduan_year.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					bt_suoduan_year.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.cal_change_selector));
					bt_suoduan_year.setTextColor(Color.WHITE);
					bt_jianshao_money.setBackgroundColor(Color.WHITE);
					bt_jianshao_money.setTextColor(Color.BLACK);
					suoduanhuankuan = 0;
				}

			});

			bt_jianshao_money.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					bt_jianshao_money.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.cal_change_selector));
					bt_jianshao_money.setTextColor(Color.WHITE);
					bt_suoduan_year.setBackgroundColor(Color.WHITE);
					bt_suoduan_year.setTextColor(Color.BLACK);
					suoduanhuankuan = 1;
				}

			});

			// Validates the inputs, derives the term and month count, calls GetTrue and copies its
			// eight strings into the result views.
			btCompt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String loans = et_loans.getText().toString().trim();
					String first_huankuan = et_date_first.getText().toString()
							.trim();
					String advanced_huankuan = et_date_second.getText()
							.toString().trim();
					String loans_year = sp_loans_year.getSelectedItem()
							.toString();
					String money = et_money.getText().toString().trim();
					String lilv = et_lilv.getText().toString().trim();
					int year = 0;
					// tiqianhuankuan_checkAll checks amount, both dates and rate in that order and
					// stops at the first empty one.
					boolean check = tiqianhuankuan_checkAll(loans,
							first_huankuan, advanced_huankuan, lilv);
					if (check) {
						// Example: "5年" has length 2 and gives 5; "15年" has length 3 and gives 15.
						if (loans_year.length() == 2) {
							year = Integer.parseInt(loans_year.substring(0, 1));
						} else if (loans_year.length() == 3) {
							year = Integer.parseInt(loans_year.substring(0, 2));
						}
						// A negative count means the planned month comes before the first-payment
						// month, so the handler stops with a toast.
						int totalmonth = getMonth(first_huankuan,
								advanced_huankuan);
						if (totalmonth < 0) {
							Toast.makeText(Activity_Calculator.this,
									"首期还款日期不能大于提前还款日期", Toast.LENGTH_LONG).show();
						} else {
							// A one-off payoff ignores the amount field by passing "0". A partial
							// payment needs an amount, which Integer.parseInt then requires to be
							// a whole number.
							if (yicixinghuankuan == 0) {
								money = "0";
							} else if (yicixinghuankuan == 1) {
								if (money == null || money.equals("")) {
									Toast.makeText(Activity_Calculator.this,
											"请输入部分还款数额", Toast.LENGTH_LONG)
											.show();
									return;
								}
							}
							// The rate field is an annual percentage, and dividing by 12 * 100
							// gives the monthly fraction: 4.2 becomes 0.0035. loans stays in units
							// of 10000 yuan and GetTrue scales it.
							String[] values = GetTrue(Double.parseDouble(loans), Double
									.parseDouble(lilv)
									/ (12 * 100), yicixinghuankuan, Integer
									.parseInt(money), year, first_huankuan,
									advanced_huankuan, suoduanhuankuan);
							TextView tv_total_money = (TextView) v4
									.findViewById(R.id.tv_total_loans);
							TextView tv_money_permonth = (TextView) v4
									.findViewById(R.id.tv_money_permonth);
							TextView tv_last_huankuan = (TextView) v4
									.findViewById(R.id.tv_last_huankuan);
							TextView tv_aready_huankuan = (TextView) v4
									.findViewById(R.id.tv_aready_huankuan);
							TextView tv_once_huankuan = (TextView) v4
									.findViewById(R.id.tv_once_huankuan);
							TextView tv_next_money_permonth = (TextView) v4
									.findViewById(R.id.tv_next_money_permonth);
							TextView tv_save_interest = (TextView) v4
									.findViewById(R.id.tv_save_interest);
							TextView tv_last_time = (TextView) v4
									.findViewById(R.id.tv_last_time);

							// The indexes follow the order in which GetTrue fills values.
							tv_total_money.setText(values[0] + "元");
							tv_money_permonth.setText(values[1] + "元");
							tv_last_huankuan.setText(values[2]);
							tv_aready_huankuan.setText(values[3] + "元");
							tv_once_huankuan.setText(values[4] + "元");
							tv_next_money_permonth.setText(values[5] + "元");
							tv_save_interest.setText(values[6] + "元");
							tv_last_time.setText(values[7]);
							// Makes the repayment result section visible.
							View view = v4.findViewById(R.id.cmptrst_repayment);
							view.setVisibility(View.VISIBLE);
						}
					}
				}
			});
			break;
		}

		// Replaces the child at index 1 of comptResult with the result layout for compMode.
		// removeViewAt(1) needs comptResult to already hold at least two children.
		case R.id.btCalComp: {
			comptResult.removeViewAt(1);
			switch (compMode) {
			case 1: {
				Debuger.log_e(String.valueOf(compMode));
				comptResult.addView(r1, 1);
				break;
			}
			case 2: {
				Debuger.log_e(String.valueOf(compMode));
				comptResult.addView(r2, 1);
				break;
			}
			case 3: {
				comptResult.addView(r3, 1);
				break;
			}
			case 4: {
				comptResult.addView(r4, 1);
				break;
			}
			}
			break;
		}
		}
	}

	/**
	 * Returns false with a toast when the amount is null or empty, and true for any other text,
	 * numeric or not.
	 */
	private boolean checkAll(String loans) {
		boolean flag = true;
		if (loans == null || loans.equals("")) {
			Toast.makeText(this, "请输入贷款总额", Toast.LENGTH_LONG).show();
			flag = false;
		}
		return flag;
	}

	/**
	 * 日期选择
	 */
	class ShowButtonListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Opens the DATE_ID picker. onCreateDialog builds it on first use.
			showDialog(DATE_ID);
		}
	}

	/**
	 * Writes the picked date as year-month-day, adding 1 to the month because DatePicker counts
	 * months from 0, and without zero padding: a picked month index 2 is written as 3.
	 */
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			et_date.setText(new StringBuilder().append(year).append("-")
					.append(monthOfYear + 1).append("-").append(dayOfMonth));
		}
	};

	/**
	 * 日期选择
	 */
	class ShowButtonListenerFirst implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Opens the first-payment date picker.
			showDialog(DATE_ID_first);
		}
	}

	DatePickerDialog.OnDateSetListener onDateSetListenerFirst = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Same format as onDateSetListener, written into the first-payment view.
			et_date_first.setText(new StringBuilder().append(year).append("-")
					.append(monthOfYear + 1).append("-").append(dayOfMonth));
		}
	};

	/**
	 * 日期选择
	 */
	class ShowButtonListenerSecond implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Opens the planned-prepayment date picker.
			showDialog(DATE_ID_second);
		}
	}

	DatePickerDialog.OnDateSetListener onDateSetListenerSecond = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Same format, written into the planned-prepayment view.
			et_date_second.setText(new StringBuilder().append(year).append("-")
					.append(monthOfYear + 1).append("-").append(dayOfMonth));
		}
	};

	/**
	 * Builds the picker for a known id, each starting on the same fixed date and wired to the
	 * listener that fills the matching view. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_ID:
			dialog = new DatePickerDialog(this, onDateSetListener, 2011, 7, 20);
			break;
		case DATE_ID_first:
			dialog = new DatePickerDialog(this, onDateSetListenerFirst, 2011,
					7, 20);
			break;
		case DATE_ID_second:
			dialog = new DatePickerDialog(this, onDateSetListenerSecond, 2011,
					7, 20);
			break;
		}
		return dialog;
	}

	/**
	 * Reports whether at least two full years lie between the given yyyy-MM-dd date and today. A
	 * year gap over 2 or up to 1 decides at once; a gap of exactly 2 compares the month and then
	 * the day, so reaching the anniversary day counts as 大于两年. Every path returns one of the two
	 * labels.
	 */
	public String sysDateTocurDate(String Datetime) {
		String result = "";
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Formatting today and parsing it back cuts off the time of day.
		String datetime = sDateFormat.format(new java.util.Date());
		java.util.Date sysDatetime = null; // 当前时间
		try {
			sysDatetime = sDateFormat.parse(datetime);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		java.util.Date mDatetime = null;
		try {
			mDatetime = sDateFormat.parse(Datetime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// getYear counts years from 1900 for both dates, so the difference is the plain year gap.
		if (sysDatetime.getYear() - mDatetime.getYear() > 2) {
			result = "大于两年";
		} else if (sysDatetime.getYear() - mDatetime.getYear() <= 1) {
			result = "小于两年";
		} else if (sysDatetime.getYear() - mDatetime.getYear() == 2) {
			if (sysDatetime.getMonth() - mDatetime.getMonth() < 0) {
				return "小于两年";
			} else if (sysDatetime.getMonth() - mDatetime.getMonth() > 0) {
				return "大于两年";
			} else {
				if (sysDatetime.getDate() - mDatetime.getDate() < 0) {
					return "小于两年";
				} else if (sysDatetime.getDate() - mDatetime.getDate() >= 0) {
					return "大于两年";
				}
			}
		}
		return result;
	}

	/**
	 * Same test with five years. A gap of 4 or less gives 小于五年, over 5 gives 大于五年, and exactly 5
	 * compares the month and then the day, with the anniversary day itself counting as 大于五年.
	 */
	public String sysDateTocurDateT(String Datetime) {
		String result = "";
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String datetime = sDateFormat.format(new java.util.Date());
		java.util.Date sysDatetime = null; // 当前时间
		try {
			sysDatetime = sDateFormat.parse(datetime);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		java.util.Date mDatetime = null;
		try {
			mDatetime = sDateFormat.parse(Datetime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Example: a date five years back with the same month and day gives 大于五年, so getishui
		// becomes 0.
		if (sysDatetime.getYear() - mDatetime.getYear() > 5) {
			result = "大于五年";
		} else if (sysDatetime.getYear() - mDatetime.getYear() <= 4) {
			result = "小于五年";
		} else if (sysDatetime.getYear() - mDatetime.getYear() == 5) {
			if (sysDatetime.getMonth() - mDatetime.getMonth() < 0) {
				return "小于五年";
			} else if (sysDatetime.getMonth() - mDatetime.getMonth() > 0) {
				return "大于五年";
			} else {
				if (sysDatetime.getDate() - mDatetime.getDate() < 0) {
					return "小于五年";
				} else if (sysDatetime.getDate() - mDatetime.getDate() >= 0) {
					return "大于五年";
				}
			}
		}
		return result;
	}

	/**
	 * Checks the tax inputs in a fixed order and shows one toast for the first empty one.
	 */
	public boolean checkAllMessage(String price, String totalprice, String date) {
		boolean flag = true;
		if (price == null || price.equals("")) {
			Toast.makeText(this, "请输入价格", Toast.LENGTH_LONG).show();
			flag = false;
		} else if (totalprice == null || totalprice.equals("")) {
			Toast.makeText(this, "请输入房屋原购买总价", Toast.LENGTH_LONG).show();
			flag = false;
		} else if (date == null || date.equals("")) {
			Toast.makeText(this, "请选择房产证发放日期", Toast.LENGTH_LONG).show();
			flag = false;
		}
		return flag;
	}

	/* 税费运算 */
	public void setTaxMessage(String price, double getishui,
			double yingyeshui, double qishui) {
		// Writes price as given and the three taxes with at most two decimals into the tax layout,
		// then shows its result section.
		DecimalFormat df = new DecimalFormat("#.##");
		TextView tv_price = (TextView) v3.findViewById(R.id.tv_price);
		TextView tv_getishui = (TextView) v3.findViewById(R.id.tv_getishui);
		TextView tv_yingyeshui = (TextView) v3.findViewById(R.id.tv_yingyeshui);
		TextView tv_qishui = (TextView) v3.findViewById(R.id.tv_qishui);

		tv_price.setText(price + "元");
		tv_getishui.setText(df.format(getishui) + "元");
		tv_yingyeshui.setText(df.format(yingyeshui) + "元");
		tv_qishui.setText(df.format(qishui) + "元");
		View v_tax = v3.findViewById(R.id.cmptrst_tax);
		v_tax.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns false at the first empty input, in the order amount, first-payment date, planned
	 * date and rate, with a toast naming it.
	 */
	private boolean tiqianhuankuan_checkAll(String loans,
			String first_huankuan, String advanced_huankuan, String lilv) {
		boolean flag = true;
		if (loans == null || loans.equals("")) {
			Toast.makeText(this, "请输入贷款总额", Toast.LENGTH_LONG).show();
			flag = false;
		} else if (first_huankuan == null || first_huankuan.equals("")) {
			Toast.makeText(this, "请选择首期还款时间", Toast.LENGTH_LONG).show();
			flag = false;
		} else if (advanced_huankuan == null || advanced_huankuan.equals("")) {
			Toast.makeText(this, "请选择预计提前还款时间", Toast.LENGTH_LONG).show();
			flag = false;
		} else if (lilv == null || lilv.equals("")) {
			Toast.makeText(this, "请输入利率", Toast.LENGTH_LONG).show();
			flag = false;
		}
		return flag;
	}

	private void Calculator_advanced(long loans, int year,
			String first_huankuan, String advanced_huankuan, int onceorbufen,
			String money, int suoduan_year) {
		long huankuan_permouth = 0; // 每月还款额
		String formal_time = String.valueOf(Integer
				.parseInt(first_huankuan.substring(0, 4))
				+ year)
				+ first_huankuan.substring(4);
		switch (year) {
		case 2:
			huankuan_permouth = (long) (loans * 443.8823);
			break;
		case 3:
			huankuan_permouth = (long) (loans * 304.8995);
			break;
		case 4:
			huankuan_permouth = (long) (loans * 236.6886);
			break;
		case 5:
			huankuan_permouth = (long) (loans * 195.1934);
			break;
		case 6:
			huankuan_permouth = (long) (loans * 168.3375);
			break;
		case 7:
			huankuan_permouth = (long) (loans * 148.73650);
			break;
		case 8:
			huankuan_permouth = (long) (loans * 134.1086);
			break;
		case 9:
			huankuan_permouth = (long) (loans * 122.7956);
			break;
		case 10:
			huankuan_permouth = (long) (loans * 113.8025);
			break;
		case 15:
			huankuan_permouth = (long) (loans * 87.3858);
			break;
		case 20:
			huankuan_permouth = (long) (loans * 74.852);
			break;
		case 25:
			huankuan_permouth = (long) (loans * 67.8335);
			break;
		case 30:
			huankuan_permouth = (long) (loans * 63.536);
			break;
		}
		// 已经还款部分
		long aready_money = huankuan_permouth
				* getMonth(first_huankuan, advanced_huankuan);
		long aready_interest = aready_money - getMonth(first_huankuan,
				advanced_huankuan)
				* loans * 10000 / (year * 12);
		int totalmonth = getMonth(first_huankuan, advanced_huankuan);
		Toast.makeText(this, String.valueOf(totalmonth), Toast.LENGTH_LONG)
				.show();
		// 一次性还贷
		long once_huankuan = 0;
		long next_month_huankuan = 0;
		String new_time = "";
		if (onceorbufen == 1) {
			once_huankuan = loans * 10000 - aready_money;
			next_month_huankuan = 0;
			new_time = advanced_huankuan;
		} else if (onceorbufen == 2) {
			once_huankuan = loans * 10000 - aready_money
					- Long.parseLong(money);
			switch (year) {
			case 2:
				next_month_huankuan = (long) (((loans * 10000 - aready_money - Long
						.parseLong(money)) / 10000) * 443.8823);
				break;
			case 3:
				next_month_huankuan = (long) (((loans * 10000 - aready_money - Long
						.parseLong(money)) / 10000) * 304.8995);
				break;
			case 4:
				next_month_huankuan = (long) (((loans * 10000 - aready_money - Long
						.parseLong(money)) / 10000) * 236.6886);
				break;
			case 5:
				next_month_huankuan = (long) (((loans * 10000 - aready_money - Long
						.parseLong(money)) / 10000) * 195.1934);
				break;
			case 6:
				next_month_huankuan = (long) (((loans * 10000 - aready_money - Long
						.parseLong(money)) / 10000) * 168.3375);
				break;
			case 7:
				next_month_huankuan = (long) (((loans * 10000 - aready_money - Long
						.parseLong(money)) / 10000) * 148.73650);
				break;
			case 8:
				next_month_huankuan = (long) (((loans * 10000 - aready_money - Long
						.parseLong(money)) / 10000) * 134.1086);
				break;
			case 9:
				next_month_huankuan = (long) (((loans * 10000 - aready_money - Long
						.parseLong(money)) / 10000) * 122.7956);
				break;
			case 10:
				next_month_huankuan = (long) (((loans * 10000 - aready_money - Long
						.parseLong(money)) / 10000) * 113.8025);
				break;
			case 15:
				next_month_huankuan = (long) (((loans * 10000 - aready_money - Long
						.parseLong(money)) / 10000) * 87.3858);
				break;
			case 20:
				next_month_huankuan = (long) (((loans * 10000 - aready_money - Long
						.parseLong(money)) / 10000) * 74.852);
				break;
			case 25:
				next_month_huankuan = (long) (((loans * 10000 - aready_money - Long
						.parseLong(money)) / 10000) * 67.8335);
				break;
			case 30:
				next_month_huankuan = (long) (((loans * 10000 - aready_money - Long
						.parseLong(money)) / 10000) * 63.536);
				break;
			}
			if (suoduan_year == 1) {
				new_time = advanced_huankuan;
			} else if (suoduan_year == 1) {
				new_time = advanced_huankuan;
			}
		}
		long save_interest = year * 12 * huankuan_permouth - loans * 10000
				- aready_interest;

		TextView tv_total_money = (TextView) v4
				.findViewById(R.id.tv_total_loans);
		TextView tv_money_permonth = (TextView) v4
				.findViewById(R.id.tv_money_permonth);
		TextView tv_last_huankuan = (TextView) v4
				.findViewById(R.id.tv_last_huankuan);
		TextView tv_aready_huankuan = (TextView) v4
				.findViewById(R.id.tv_aready_huankuan);
		TextView tv_once_huankuan = (TextView) v4
				.findViewById(R.id.tv_once_huankuan);
		TextView tv_next_money_permonth = (TextView) v4
				.findViewById(R.id.tv_next_money_permonth);
		TextView tv_save_interest = (TextView) v4
				.findViewById(R.id.tv_save_interest);
		TextView tv_last_time = (TextView) v4.findViewById(R.id.tv_last_time);
		tv_total_money.setText(String.valueOf(year * 12 * huankuan_permouth)
				+ "元");
		tv_money_permonth.setText(String.valueOf(huankuan_permouth) + "元");
		tv_last_huankuan.setText(formal_time);
		tv_aready_huankuan.setText(String.valueOf(aready_interest) + "元");
		tv_once_huankuan.setText(String.valueOf(once_huankuan) + "元");
		tv_next_money_permonth.setText(String.valueOf(next_month_huankuan)
				+ "元");
		tv_save_interest.setText(String.valueOf(save_interest) + "元");
		tv_last_time.setText(new_time);
		View view = v4.findViewById(R.id.cmptrst_repayment);
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * Early-repayment figures for a fixed-payment loan. SumMoney is in units of 10000 yuan, dklv
	 * is the monthly rate fraction, hkqx is the term in years and SubMoney is the extra amount.
	 * aType 1 means partial and anything else settles the loan; Type 0 shortens the term and any
	 * other value lowers the payment. It replays the schedule up to the planned month and returns
	 * eight display strings.
	 */
	private String[] GetTrue(double SumMoney, double dklv, int aType,
			double SubMoney, int hkqx, String FristhkDate, String yjhkDate,
			int Type) {
		String[] values = new String[8];
		double xyhk = 0.00;// 下月还款
		double jslx = 0.00;// 节省利息
		double byhk = 0.00;// 本月还款
		String xdkjssj = "";// 新贷款结束时间
		// The loan in yuan: SumMoney 10 becomes 100000.
		double dkzys = SumMoney * 10000;// 贷款总金额
		int s_yhkqs = hkqx * 12;// 应还款期数
		// The pattern has no day field, so both dates are handled at month granularity.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM");
		java.util.Date DateyjhkDate = null; // 预计还款时间
		try {
			DateyjhkDate = sDateFormat.parse(yjhkDate);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		java.util.Date DateFristhkDate = null;// 首次还款时间
		try {
			DateFristhkDate = sDateFormat.parse(FristhkDate);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// Months already paid: the planned date's month index minus the first payment's. A planned
		// date 19 months after the first gives 19.
		int yhdkqs = (DateyjhkDate.getYear() + 1900) * 12
				+ DateyjhkDate.getMonth()
				- ((DateFristhkDate.getYear() + 1900) * 12 + DateFristhkDate
						.getMonth());// 已还贷款期数
		// Fixed monthly payment P * r * (1 + r)^n / ((1 + r)^n - 1). For 100000 at 0.0035 over 12
		// months it is about 8524.1.
		double yhk = Math.pow(1 + dklv, s_yhkqs) * dklv * dkzys
				/ (Math.pow(1 + dklv, s_yhkqs) - 1);// 月还款
		// Original end of the loan: the month before the first-payment month, hkqx years on, which
		// is the last of hkqx*12 payments. Counted in months, so a January first payment rolls
		// back to 12月 of the year before. Example: first payment 2011-8 over 20 years gives
		// "2031年7月", 2012-1 over 20 years "2031年12月".
		int yhkjsys = (DateFristhkDate.getYear() + 1900 + hkqx) * 12
				+ DateFristhkDate.getMonth() - 1;
		String yhkjssj = yhkjsys / 12 + "年" + (yhkjsys % 12 + 1) + "月";
		double yhdkys = yhk * yhdkqs;// 已还贷款
		double yhlxs = 0.00;// 已还利息
		double yhbjs = 0.00;// 已还本金
		// Replays yhdkqs months: each month's interest is the outstanding balance times dklv and
		// the rest of yhk reduces principal. In the example the first month has 350 interest and
		// 8174.1 principal.
		for (int i = 1; i <= yhdkqs; i++) {
			yhlxs += (dkzys - yhbjs) * dklv;
			yhbjs = yhbjs + yhk - (dkzys - yhbjs) * dklv;
		}
		String remark = "";
		if (aType == 1) {// 部分还款
			double tqhkys = SubMoney;// 提前还款
			// When the extra amount plus this month's payment reaches the balance plus one month's
			// interest, remark is set and the settlement branch below treats the request as a full
			// payoff.
			if (tqhkys + yhk >= (dkzys - yhbjs) * (1 + dklv)) {
				remark = "您的提前还款额已足够还清所欠贷款！";
			} else {
				// This month's payment is counted as principal paid, and byhk adds the extra
				// amount to it.
				yhbjs = yhbjs + yhk;
				byhk = yhk + tqhkys;// 本月还款
				if (Type == 0) {// 缩短还款期限
					// Counts further payments of yhk until principal paid passes the loan,
					// starting from the balance after the extra amount. The loop also counts the
					// month that crosses dkzys, and the decrement takes that one back.
					double yhbjs2 = yhbjs + tqhkys;
					int xdkqs = 0;
					while (yhbjs2 <= dkzys) {
						yhbjs2 = yhbjs2 + yhk - (dkzys - yhbjs2) * dklv;
						xdkqs++;
					}
					xdkqs--;
					// Spreads the remaining balance over the xdkqs months found above.
					xyhk = (dkzys - yhbjs - tqhkys)
							* (dklv * Math.pow(1 + dklv, xdkqs))
							/ (Math.pow(1 + dklv, xdkqs) - 1);
					// Interest saved is the originally scheduled total minus everything paid:
					// payments so far, this month's payment, and the new payments.
					jslx = s_yhkqs * yhk - yhdkys - byhk - xdkqs * xyhk;
					// The new end month lies xdkqs - 2 months after the planned month, shown as
					// "年" and "月" the same way as yhkjssj.
					xdkjssj = String
							.valueOf((int) (Math.floor((DateyjhkDate.getYear()
									+ 1900)
									* 12 + DateyjhkDate.getMonth() + xdkqs - 2) / 12.0))
							+ "年"
							+ String
									.valueOf((DateyjhkDate.getYear() * 12 + DateyjhkDate
											.getMonth()
											+ xdkqs - 2) % 12 + 1) + "月";

				} else {
					// Keeps the original number of months left, s_yhkqs - yhdkqs, and spreads the
					// reduced balance over them, so the end date stays yhkjssj.
					xyhk = (dkzys - yhbjs - tqhkys)
							* (dklv * Math.pow(1 + dklv, (s_yhkqs - yhdkqs)))
							/ (Math.pow(1 + dklv, (s_yhkqs - yhdkqs)) - 1);
					jslx = s_yhkqs * yhk - yhdkys - byhk - (s_yhkqs - yhdkqs)
							* xyhk;
					xdkjssj = yhkjssj;
				}
			}
		}
		// The settlement branch covers a one-off payoff and a partial amount that already clears
		// the loan.
		if (aType == 0 || remark != "") {
			// Paying off now costs the outstanding principal plus one month's interest on it. With
			// nothing paid yet on 100000 at 0.0035 that is 100350.
			byhk = (dkzys - yhbjs) * (1 + dklv);
			xyhk = 0;
			jslx = s_yhkqs * yhk - yhdkys - byhk;
			// The month before the planned month, the same convention as yhkjssj: planned 2013-2
			// gives "2013年1月", 2015-1 "2014年12月".
			int xdkjsys = (DateyjhkDate.getYear() + 1900) * 12
					+ DateyjhkDate.getMonth() - 1;
			xdkjssj = xdkjsys / 12 + "年" + (xdkjsys % 12 + 1) + "月";
		}
		// Slots: 0 loan in yuan unformatted, 1 monthly payment, 2 original end month, 3 interest
		// already paid, 4 this month's payment, 5 next monthly payment, 6 interest saved, 7 new
		// end month.
		values[0] = String.valueOf(dkzys);
		DecimalFormat df = new DecimalFormat("#.##");
		values[1] = df.format(yhk);
		values[2] = yhkjssj;
		values[3] = df.format(yhlxs);
		values[4] = df.format(byhk);
		values[5] = df.format(xyhk);
		values[6] = df.format(jslx);
		values[7] = xdkjssj;
		return values;
	}

	/**
	 * Months between two y-M-d dates from the year and month fields only; the day plays no part.
	 * Example: month 8 of one year to month 3 two years later gives 2 * 12 + (3 - 8) = 19. A
	 * planned date before the first payment gives a negative count.
	 */
	private int getMonth(String first_huankuan, String advanced_huankuan) {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		java.util.Date advanced = null; // 预计提前还贷的时间
		// SimpleDateFormat reads unpadded numbers here, so the picker's "y-M-d" text parses with
		// this pattern.
		try {
			advanced = sDateFormat.parse(advanced_huankuan);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		java.util.Date first = null; // 首期还款的时间
		try {
			first = sDateFormat.parse(first_huankuan);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int year = advanced.getYear() - first.getYear();
		int month = advanced.getMonth() - first.getMonth();
		return year * 12 + month;
	}

	/* 每个月还款额 */
	public void DKgetMessage(String loans, int year, double lilv) {
		// 等额本息
		double d = lilv / 12;
		// Same formula as getMessage, for the mortgage tab. The results go into v2, whose result
		// view ids are the same as the fund layout's.
		double monthmoney = Double.parseDouble(loans) * 10000
				* (d / 100)
				/ (1 - Math.pow((1 + d / 100), (-year * 12)));

		double totalmoney = monthmoney * 12 * year;

		double interest = totalmoney - Double.parseDouble(loans) * 10000;

		int month = year * 12;

		DecimalFormat df = new DecimalFormat("#.##");
		// Results are looked up in v2, the mortgage layout, which holds both its inputs and its
		// outputs.
		TextView tv = (TextView) v2.findViewById(R.id.tatalmoney);
		tv.setText(df.format(totalmoney) + "元");
		TextView tv_month = (TextView) v2.findViewById(R.id.month);
		tv_month.setText(month + "个月");
		TextView tv_interest = (TextView) v2.findViewById(R.id.interest);
		tv_interest.setText(df.format(interest) + "元");
		TextView tv_monthmoney = (TextView) v2.findViewById(R.id.monthmoneyText);
		// One fixed payment, so the figure is shown and the per-month spinner is hidden.
		tv_monthmoney.setVisibility(View.VISIBLE);
		Spinner sp_monthmoney = (Spinner) v2.findViewById(R.id.monthmoney);
		sp_monthmoney.setVisibility(View.INVISIBLE);
		tv_monthmoney.setText(df.format(monthmoney) + "元");
		View view = v2.findViewById(R.id.cmptrst_fundloans);
		view.setVisibility(View.VISIBLE);
	}

	/* 每个月还款额 */
	public void DKgetMessageBJ(String loans, int year, double lilv) {
		// 等额本金
		double d = lilv / 100;
		double huankuan = 0;
		double interest = 0;
		int month = year * 12;
		double all_total = 0;
		String month_money2 = "";
		String[] month_permoney = new String[year * 12];

		// Same equal-principal schedule as getMessageBJ, built by getMonthMoney2 with d as the
		// annual fraction.
		for (int i = 0; i < year * 12; i++) {
			// 当月还款额
			huankuan = getMonthMoney2(d, Double.parseDouble(loans) * 10000,
					(year * 12), i);
			all_total += huankuan;
			// 保留小数点后两位
			huankuan = (Math.round(huankuan * 100)) / 100.0;
			month_money2 = month_money2 + "第" + (i + 1) + "月," + huankuan
					+ "(元)\n";
			String per_money = "第" + (i + 1) + "月," + huankuan + "(元)\n";
			month_permoney[i] = per_money;
		}
		// The total sums the unrounded monthly amounts, so it can differ from the sum of the
		// rounded labels by a few cents.
		double totalmoney = all_total;
		interest = all_total - Double.parseDouble(loans) * 10000;
		DecimalFormat df = new DecimalFormat("#.##");
		TextView tv = (TextView) v2.findViewById(R.id.tatalmoney);
		tv.setText(df.format(totalmoney) + "元");
		TextView tv_month = (TextView) v2.findViewById(R.id.month);
		tv_month.setText(month + "个月");
		TextView tv_interest = (TextView) v2.findViewById(R.id.interest);
		tv_interest.setText(df.format(interest) + "元");
		TextView tv_monthmoney = (TextView) v2.findViewById(R.id.monthmoneyText);
		// The per-month spinner replaces the single figure, as in getMessageBJ.
		tv_monthmoney.setVisibility(View.INVISIBLE);
		Spinner sp_monthmoney = (Spinner) v2.findViewById(R.id.monthmoney);
		sp_monthmoney.setVisibility(View.VISIBLE);

		// One "第n月,amount(元)" entry per month of the term.
		ArrayAdapter<String> sp_adapter = new ArrayAdapter<String>(this,
				android.R.layout.test_list_item, month_permoney);

		sp_monthmoney.setAdapter(sp_adapter);

		sp_monthmoney
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						TextView tv = (TextView) view;
						tv.setTextColor(getResources().getColor(R.color.black));
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		// Makes the mortgage layout's result section visible.
		View view = v2.findViewById(R.id.cmptrst_fundloans);
		view.setVisibility(View.VISIBLE);
	}

}
