package wawj.soft.nanc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import wawj.soft.activity.BaseActivity;
import wawj.soft.house.Activity_NancList;
import wawj.soft.phone.R;

public class Activity_NancSearch extends BaseActivity implements View.OnClickListener{
	
	/**
	 * One builder serves every dialog; each click overwrites its title and items before creating a
	 * new dialog.
	 */
	private AlertDialog.Builder builder;
	private RelativeLayout rlArea=null,rlType=null,rlPrice=null,rlHouseType=null,rlAcre=null,rlDecorate=null,rlOrder=null;
	private EditText etSearch=null;
	private Button btGo=null;
	private TextView tvArea=null,tvType=null,tvPrice=null,tvHouseType=null,tvAcre=null,tvDecorate=null,tvOrder=null;
	private Context ctx;
	private String[] decorateArray={"不限","简装","毛坯","精装","豪装","中档","高档"};
	private String[] typeArray={"不限","公寓","商住","店铺","写字楼","厂房","仓库","车位","酒店式公寓","酒店","别墅","花园洋房"};
	/**
	 * zoneName and zoneValue are parallel by index, so picking index 2 shows zoneName[2] and
	 * stores "67" in qy.
	 */
	private String[] zoneName={"不限","昌北区","青云谱区","青山湖区","南昌县","新建县","湾里","西湖区","高新区","红谷滩区","东湖区","南昌市"};
	private String[] zoneValue={"0","66","67","68","69","70","71","72","73","74","75","76"};
	private String[] hxArray={"不限","一居","二居","三居","四居","五居以上"};
	private String[] orderArray={"按总价从高到低","按总价从低到高","按单价从高到低","按单价从低到高","按最新更新时间排序","按最新发布时间排序"};
	/**
	 * priceName and priceValue are parallel; index 3 shows its label and stores "50-80" in zj.
	 */
	private String[] priceName={"不限","30万元/套以下","30-50万元/套","50-80万元/套","80-100万元/套","100-150万元/套","150-200万元/套","200万元/套以上"};
	private String[] priceValue={"0","0-30","30-50","50-80","80-100","100-150","150-200","200-1000"};
	/**
	 * areaName and areaValue are parallel; index 9 stores "300-1000" in mj.
	 */
	private String[] areaName={"不限","50平米以下","50-70平米","70-90平米","90-110平米","110-130平米","130-150平米","150-200平米","200-300平米","300平米以上"};
	private String[] areaValue={"0","0-50","50-70","70-90","90-110","110-130","130-150","150-200","200-300","300-1000"};
	/**
	 * Defaults are sent when a dialog is never used; px starts at "4", which is the index of the
	 * fifth orderArray entry. lp has no handler here, so it is always sent as "0".
	 */
	private String dz="", mj="0", zj="0", hx="0", qy="0", lp="0", px="4", wy="0", zx="0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because findViewById returns null without it.
		setContentView(R.layout.nanc_search_layout);
		parserIntent();
		initData();
		initViews();
	}

	@Override
	public void initData() {
		super.initData();
		// ctx backs both the dialog builder and the Intent built in go().
		ctx=this;
		builder=new AlertDialog.Builder(ctx);
	}

	@Override
	public void parserIntent() {
		super.parserIntent();		
	}

	@Override
	public void initViews() {
		super.initViews();
		this.setTitle("高级搜索-二手房");
		this.rlArea=(RelativeLayout)this.findViewById(R.id.rlArea);
		this.rlType=(RelativeLayout)this.findViewById(R.id.rlType);
		this.rlPrice=(RelativeLayout)this.findViewById(R.id.rlPrice);
		this.rlHouseType=(RelativeLayout)this.findViewById(R.id.rlHouseType);
		this.rlAcre=(RelativeLayout)this.findViewById(R.id.rlAcre);
		this.rlDecorate=(RelativeLayout)this.findViewById(R.id.rlDecorate);
		this.rlOrder=(RelativeLayout)this.findViewById(R.id.rlOrder);
		this.btGo=(Button)this.findViewById(R.id.btSearch);
		this.etSearch=(EditText)this.findViewById(R.id.etSearch);
		this.tvHouseType=(TextView)this.findViewById(R.id.tvHouseType);
		this.tvArea=(TextView)this.findViewById(R.id.tvArea);
		this.tvType=(TextView)this.findViewById(R.id.tvType);
		this.tvPrice=(TextView)this.findViewById(R.id.tvPrice);
		this.tvAcre=(TextView)this.findViewById(R.id.tvAcre);
		this.tvDecorate=(TextView)this.findViewById(R.id.tvDecorate);
		this.tvOrder=(TextView)this.findViewById(R.id.tvOrder);
		
		this.btGo.setOnClickListener(this);
		this.rlArea.setOnClickListener(this);
		this.rlType.setOnClickListener(this);
		this.rlPrice.setOnClickListener(this);
		this.rlHouseType.setOnClickListener(this);
		this.rlAcre.setOnClickListener(this);
		this.rlDecorate.setOnClickListener(this);
		this.rlOrder.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlArea:
			// Every dialog opens with index 0 checked, whatever was picked before. The callback
			// dismisses the dialog, stores the code and updates the label.
			builder.setTitle("区域").setSingleChoiceItems(zoneName, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The stored code comes from zoneValue while the visible text comes from
					// zoneName at the same index.
					qy=zoneValue[which];
					tvArea.setText(zoneName[which]);
				}				
			}).create().show();
			break;
		case R.id.rlPrice:
			builder.setTitle("总价").setSingleChoiceItems(priceName, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					zj=priceValue[which];
					tvPrice.setText(priceName[which]);
				}				
			}).create().show();
			break;
		case R.id.rlAcre:
			builder.setTitle("面积").setSingleChoiceItems(areaName, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					mj=areaValue[which];
					tvAcre.setText(areaName[which]);
				}				
			}).create().show();
			break;	
		case R.id.rlHouseType:
			builder.setTitle("户型").setSingleChoiceItems(hxArray, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Unlike area, price and size, the house-type field stores the label text
					// itself, not a code.
					hx=hxArray[which];
					tvHouseType.setText(hxArray[which]);
				}				
			}).create().show();
			break;
		case R.id.btSearch:
			// The keyword is read only at search time, so edits made before tapping the button are
			// all captured.
			dz=etSearch.getText().toString();
			go();
			break;
		case R.id.rlType:
			builder.setTitle("类型").setSingleChoiceItems(typeArray, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Type is sent as its index, for example the third entry gives "2".
					wy=String.valueOf(which);
					tvType.setText(typeArray[which]);
				}				
			}).create().show();
			break;
		case R.id.rlDecorate:
			builder.setTitle("装修").setSingleChoiceItems(decorateArray, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Decoration stores the label text, as house type does.
					zx=decorateArray[which];
					tvDecorate.setText(decorateArray[which]);
				}				
			}).create().show();
			break;
		case R.id.rlOrder:
			builder.setTitle("排序").setSingleChoiceItems(orderArray, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Sort order is sent as its index, matching the "4" default set in the field
					// declaration.
					px=String.valueOf(which);
					tvOrder.setText(orderArray[which]);
				}				
			}).create().show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Copies the current filter state into extras under the field names, so the keys must match
	 * what Activity_NancList reads.
	 */
	private void go(){
		Intent intent=new Intent(ctx, Activity_NancList.class);
		intent.putExtra("dz", dz);
		intent.putExtra("mj", mj);
		intent.putExtra("zj", zj);
		intent.putExtra("hx", hx);
		intent.putExtra("qy", qy);
		intent.putExtra("lp", lp);
		intent.putExtra("px", px);
		intent.putExtra("wy", wy);
		intent.putExtra("zx", zx);
		// Starts the list screen without finishing this one, so going back returns here with the
		// choices still set.
		startActivity(intent);
	}
	
}
