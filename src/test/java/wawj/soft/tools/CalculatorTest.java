package wawj.soft.tools;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.Backend;
import stub.Start;
import wawj.soft.phone.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Expected figures are worked by hand from the standard formulas: equal instalment
 * A = P*r*(1+r)^n/((1+r)^n-1) with r = annual%/1200; equal principal P/n + remaining*r; balance
 * after k payments B = P(1+r)^k - A((1+r)^k-1)/r. Rates from the backend: fund 4.0 (under 5 years)
 * and 4.5; mortgage 6.0 (1 year), 6.15 (2-3), 6.4 (4-5), 6.55 (over 5).
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
	private Activity_Calculator a;

	@BeforeClass
	public static void backend() throws Exception {
		Backend.start();
	}

	@Before
	public void open() throws Exception {
		Backend.start();
		a = Robolectric.buildActivity(Activity_Calculator.class).setup().get();
		Start.settle();
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void set(int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private void tap(int id) {
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Taps a loan tab and lets its rates arrive. */
	private void tab(int id) throws Exception {
		a.findViewById(id).performClick();
		Start.settle();
	}

	private void loan(String amount, int progress) {
		set(R.id.total_loans, amount);
		((SeekBar) a.findViewById(R.id.loans_year)).setProgress(progress);
		a.findViewById(R.id.btCalComp).performClick();
	}

	/** Fills a date through its picker; month 1-12. */
	private void pick(int id, int y, int m, int d) {
		a.findViewById(id).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(y, m - 1, d);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Picks the date that lies the given years (and days) before today. */
	private void pickAgo(int years, int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -years);
		c.add(Calendar.DAY_OF_MONTH, days);
		pick(R.id.ibPull, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	private String item(int i) {
		return ((Spinner) a.findViewById(R.id.monthmoney)).getAdapter().getItem(i).toString();
	}

	@Test
	public void fundLoanBothMethodsWithFetchedRate() throws Exception {
		assertEquals("公积金贷款", text(R.id.tvCenterTitle));
		assertEquals(View.GONE, a.findViewById(R.id.cmptrst_fundloans).getVisibility());
		tap(R.id.btDEbx);
		loan("10.5", 3);
		assertEquals("3年", text(R.id.tvRightTag));
		assertEquals(View.VISIBLE, a.findViewById(R.id.cmptrst_fundloans).getVisibility());
		assertEquals("3100.02元", text(R.id.monthmoneyText));
		assertEquals("111600.66元", text(R.id.tatalmoney));
		assertEquals("6600.66元", text(R.id.interest));
		assertEquals("36个月", text(R.id.month));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.monthmoney).getVisibility());
		((Spinner) a.findViewById(R.id.loans_rate)).setSelection(0, false); // 上限: 4.0 * 1.1
		loan("10.5", 3);
		assertEquals("3118.74元", text(R.id.monthmoneyText));
		((Spinner) a.findViewById(R.id.loans_rate)).setSelection(2, false); // 下限: 4.0 * 0.85
		loan("10.5", 3);
		assertEquals("3072.07元", text(R.id.monthmoneyText));
		((Spinner) a.findViewById(R.id.loans_rate)).setSelection(1, false);

		tap(R.id.btDEbj);
		loan("10.5", 3);
		assertEquals(View.VISIBLE, a.findViewById(R.id.monthmoney).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.monthmoneyText).getVisibility());
		assertEquals(36, ((Spinner) a.findViewById(R.id.monthmoney)).getAdapter().getCount());
		assertEquals("第1月,3266.67(元)\n", item(0));
		assertEquals("第36月,2926.39(元)\n", item(35));
		assertEquals("111475元", text(R.id.tatalmoney));
		assertEquals("6475元", text(R.id.interest));
	}

	@Test
	public void mortgageBothMethodsAndInputToasts() throws Exception {
		((SeekBar) a.findViewById(R.id.loans_year)).setProgress(30); // the fund tab's term
		tab(R.id.btCal2);
		assertEquals("按揭贷款", text(R.id.tvCenterTitle));
		tap(R.id.btDEbx);
		loan("20", 20); // this tab's own 20 years
		assertEquals("1497.04元", text(R.id.monthmoneyText));
		assertEquals("359289.45元", text(R.id.tatalmoney));
		assertEquals("159289.45元", text(R.id.interest));
		assertEquals("240个月", text(R.id.month));
		tap(R.id.btDEbj);
		loan("20", 20);
		assertEquals("第1月,1925.0(元)\n", item(0));
		assertEquals("第240月,837.88(元)\n", item(239));
		assertEquals("331545.83元", text(R.id.tatalmoney));
		assertEquals("131545.83元", text(R.id.interest));

		loan("20", 0);
		assertEquals("0年", text(R.id.tvRightTag));
		assertEquals("贷款年限不能为零", ShadowToast.getTextOfLatestToast());
		loan("", 20);
		assertEquals("请输入贷款总额", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rateBracketsPickTheFetchedRateByTerm() throws Exception {
		tap(R.id.btDEbx);
		loan("10.5", 5); // fund, 5 years and over: 4.5
		assertEquals("1957.52元", text(R.id.monthmoneyText));
		tab(R.id.btCal2);
		tap(R.id.btDEbx);
		int[] progress = { 1, 3, 4, 5, 12 };
		String[] monthly = { "17213.29元", "6097.99元", "4733.77元", "3903.87元", "1747.72元" };
		for (int i = 0; i < progress.length; i++) {
			loan("20", progress[i]);
			assertEquals(monthly[i], text(R.id.monthmoneyText));
		}
		assertEquals("15年", text(R.id.tvRightTag)); // 12 snaps up to 15
		// back on the fund tab its rates are fetched again (the mortgage fetch had replaced rateOne)
		tab(R.id.btCal1);
		loan("10.5", 3);
		assertEquals("3100.02元", text(R.id.monthmoneyText));
	}

	@Test
	public void failedFetchShowsTheToastForItsMessage() throws Exception {
		Object rates = Backend.data.remove("rates1");
		try {
			tab(R.id.btCal2); // the backend answers 500
			assertEquals("加载数据失败,远程文件发生错误,请稍后再试!", ShadowToast.getTextOfLatestToast());
		} finally {
			Backend.data.put("rates1", rates);
		}
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			tab(R.id.btCal1); // connection refused: "no route to host"
			assertEquals("加载数据失败,请检查一下您的网络是否正常连接!", ShadowToast.getTextOfLatestToast());
		} finally {
			Backend.start();
		}
		// a page that is not JSON keeps the rates
		HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		page.createContext("/", ex -> {
			ex.sendResponseHeaders(200, 6);
			ex.getResponseBody().write("<html>".getBytes());
			ex.close();
		});
		page.start();
		System.setProperty("http.proxyPort", String.valueOf(page.getAddress().getPort()));
		try {
			tab(R.id.btCal1);
		} finally {
			page.stop(0);
			Backend.start();
		}
		tap(R.id.btDEbx);
		loan("10.5", 3);
		assertEquals("3100.02元", text(R.id.monthmoneyText));
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tab(R.id.btCal1);
		assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
	}

	private void tax(int band, boolean first, String geshui, String yingye, String qishui) throws Exception {
		((Spinner) a.findViewById(R.id.areasize)).setSelection(band, false);
		tap(first ? R.id.bt_yes : R.id.bt_no);
		tap(R.id.btCalComp);
		assertEquals(geshui + "元", text(R.id.tv_getishui));
		assertEquals(yingye + "元", text(R.id.tv_yingyeshui));
		assertEquals(qishui + "元", text(R.id.tv_qishui));
	}

	@Test
	public void taxesByTotalPerBandPurchaseAndDeedAge() throws Exception {
		tap(R.id.btCal3);
		((Spinner) a.findViewById(R.id.danjia)).setSelection(1, false);
		set(R.id.price, "1000000");
		set(R.id.totalprice, "800000");
		pick(R.id.ibPull, 2011, 8, 20);
		assertEquals("2011-8-20", text(R.id.ibPull));
		tax(0, true, "0", "0", "10000"); // over five years
		assertEquals("1000000元", text(R.id.tv_price));
		assertEquals(View.VISIBLE, a.findViewById(R.id.cmptrst_tax).getVisibility());
		pickAgo(3, 0);
		tax(0, true, "10000", "0", "10000");
		tax(0, false, "10000", "0", "10000"); // over two years: 1% for a second purchase too
		pickAgo(1, 0);
		tax(0, false, "10000", "11200", "15000"); // (1000000-800000)*5.6%
		tax(1, true, "10000", "11200", "15000");
		tax(2, true, "10000", "65000", "30000"); // over 140: 6.5% of the price
		pickAgo(3, 0);
		tax(1, false, "10000", "0", "15000");
		tax(2, false, "10000", "11200", "30000");
		pickAgo(2, 0); // the same day two years ago counts as over two years
		tax(1, true, "10000", "0", "15000");
		pickAgo(2, 1);
		tax(1, true, "10000", "11200", "15000");
		pickAgo(5, 0);
		tax(1, true, "0", "0", "15000");
		pickAgo(5, 1);
		tax(1, true, "10000", "0", "15000");
	}

	@Test
	public void taxesByUnitPriceAndMissingInputs() throws Exception {
		tap(R.id.btCal3);
		tap(R.id.btCalComp);
		assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
		set(R.id.price, "20000");
		tap(R.id.btCalComp);
		assertEquals("请输入房屋原购买总价", ShadowToast.getTextOfLatestToast());
		set(R.id.totalprice, "800000");
		tap(R.id.btCalComp);
		assertEquals("请选择房产证发放日期", ShadowToast.getTextOfLatestToast());
		pickAgo(3, 0);
		tap(R.id.btCalComp);
		assertEquals("请输入面积大小", ShadowToast.getTextOfLatestToast());
		set(R.id.area, "90");
		tap(R.id.btCalComp);
		assertEquals("1800000元", text(R.id.tv_price)); // 20000 * 90
		assertEquals("18000元", text(R.id.tv_getishui));
		assertEquals("0元", text(R.id.tv_yingyeshui));
		assertEquals("18000元", text(R.id.tv_qishui)); // up to 90: 1% for a first purchase
		set(R.id.area, "100");
		pickAgo(1, 0);
		tap(R.id.btCalComp);
		assertEquals("2000000元", text(R.id.tv_price));
		assertEquals("20000元", text(R.id.tv_getishui));
		assertEquals("67200元", text(R.id.tv_yingyeshui)); // (2000000-800000)*5.6%
		assertEquals("30000元", text(R.id.tv_qishui)); // 90-140: 1.5%
		set(R.id.area, "150");
		tap(R.id.btCalComp);
		assertEquals("165000元", text(R.id.tv_yingyeshui)); // over 140: 5.5% of the price
		assertEquals("90000元", text(R.id.tv_qishui)); // over 140: 3%
	}

	private void repay(String once, String next, String saved, String end) throws Exception {
		tap(R.id.btCalComp);
		assertEquals("200000.0元", text(R.id.tv_total_loans));
		assertEquals("2220.41元", text(R.id.tv_money_permonth));
		assertEquals("2021年7月", text(R.id.tv_last_huankuan));
		assertEquals("17041.02元", text(R.id.tv_aready_huankuan)); // 18*A - (P - B)
		assertEquals(once + "元", text(R.id.tv_once_huankuan));
		assertEquals(next + "元", text(R.id.tv_next_money_permonth));
		assertEquals(saved + "元", text(R.id.tv_save_interest));
		assertEquals(end, text(R.id.tv_last_time));
	}

	@Test
	public void earlyRepaymentFullAndPartial() throws Exception {
		tap(R.id.btCal4);
		String[] toasts = { "请输入贷款总额", "请选择首期还款时间", "请选择预计提前还款时间", "请输入利率" };
		for (int i = 0; i < 4; i++) {
			if (i == 1) set(R.id.et_loans, "20");
			if (i == 2) pick(R.id.ibPull, 2013, 2, 5);
			if (i == 3) pick(R.id.ibPull2, 2011, 8, 20);
			tap(R.id.btCalComp);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		set(R.id.et_lilv, "6");
		tap(R.id.btCalComp);
		assertEquals("首期还款日期不能大于提前还款日期", ShadowToast.getTextOfLatestToast());
		pick(R.id.ibPull, 2011, 8, 20);
		pick(R.id.ibPull2, 2013, 2, 5); // 18 months paid
		assertEquals("2013-2-5", text(R.id.ibPull2));
		tap(R.id.btCalComp);
		assertEquals("请输入部分还款数额", ShadowToast.getTextOfLatestToast());
		((Spinner) a.findViewById(R.id.sp_loans_year)).setSelection(8, false); // 10年, 6% => r 0.005, n 120

		set(R.id.et_money, "50000"); // partial, shorten the term: 66 months left at the old rate
		repay("52220.41", "2225.67", "27367.35", "2018年6月");
		tap(R.id.bt_jianshao_money); // partial, lower the payment over the 102 months left
		repay("52220.41", "1565.59", "14570.86", "2021年7月");
		tap(R.id.bt_oncehuankuan); // full: B*(1+r)
		repay("177959", "0", "48522.82", "2013年1月");
		tap(R.id.bt_bufenhuankuan);
		set(R.id.et_money, "180000"); // covers B*(1+r) - A: treated as full
		repay("177959", "0", "48522.82", "2013年1月");
		// a January first payment and planned date: the month before is 12月 of the year before
		tap(R.id.bt_oncehuankuan);
		set(R.id.et_loans, "30");
		set(R.id.et_lilv, "4.9");
		((Spinner) a.findViewById(R.id.sp_loans_year)).setSelection(10, false); // 20年
		pick(R.id.ibPull, 2012, 1, 15);
		pick(R.id.ibPull2, 2015, 1, 10);
		tap(R.id.btCalComp);
		assertEquals("2031年12月", text(R.id.tv_last_huankuan));
		assertEquals("2014年12月", text(R.id.tv_last_time));
	}
}
