/*
 * Binds a list of Benefits records to rows showing a type label, an amount, a success or failure
 * status and a creation time. Rows are recycled through a MyViewHolder kept in the view's tag.
 * Each getView call rewrites the type label's colour and the row's texts from the item at that
 * position. The type codes and the success flag become displayed words here in getView.
 */
package com.dalberix.meihou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalberix.meihou.bean.Benefits;
import com.priroza.meihou.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class RecommedBenefitInfoAdapter extends BaseAdapter {
	private Context context;
	private FinalBitmap bitmap;
	/**
	 * Elements are cast to Benefits in getView. A null list reports zero rows.
	 */
	private List list;
	
	public RecommedBenefitInfoAdapter(Context context,List list) {
		this.context = context;
		this.list = list;
		bitmap = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return null == list ? 0 : list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		bitmap = FinalBitmap.create(context);
		MyViewHolder mHolder = null;
		// New rows are inflated and their four TextViews looked up once. Recycled rows get the
		// same holder back from the tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_main_recommed_benefits_info_item, null);
			mHolder = new MyViewHolder();
			mHolder.recommed_info_type = (TextView) convertView.findViewById(R.id.recommed_info_type);
			mHolder.recommed_info_money = (TextView) convertView.findViewById(R.id.recommed_info_money);
			mHolder.recommed_info_state = (TextView) convertView.findViewById(R.id.recommed_info_state);
			mHolder.recommed_info_time= (TextView) convertView.findViewById(R.id.recommed_info_time);
			convertView.setTag(mHolder);
		}else {
			mHolder = (MyViewHolder) convertView.getTag();
		}
		
		// Items must be Benefits, or the cast throws ClassCastException.
		Benefits benefits = (Benefits) list.get(position);
		// Type codes map to labels: REWARD 收益, RECHARGE 充值, WITHDRAW 提现, MONTH_REWARD 月奖励. Any
		// other code sets no text. WITHDRAW is red; the others take the row's own colour, also in a
		// recycled row.
		mHolder.recommed_info_type.setTextColor(mHolder.recommed_info_money.getTextColors());
		if ("REWARD".equals(benefits.getType())) {
			mHolder.recommed_info_type.setText("收益");
		}else if ("RECHARGE".equals(benefits.getType())){
			mHolder.recommed_info_type.setText("充值");
		}else if ("WITHDRAW".equals(benefits.getType())){
			mHolder.recommed_info_type.setText("提现");
			mHolder.recommed_info_type.setTextColor(context.getResources().getColor(R.color.red));
		}else if ("MONTH_REWARD".equals(benefits.getType())){
			mHolder.recommed_info_type.setText("月奖励");
		}
		mHolder.recommed_info_money.setText(benefits.getAmount());
		// A true isSuccess shows 成功 and a false one shows 失败, so the status column always holds
		// one of these two words, whatever the row showed before.
		if (benefits.isSuccess()) {
			mHolder.recommed_info_state.setText("成功");
		}else {
			mHolder.recommed_info_state.setText("失败");
		}
		// The creation time is shown as getCreateTime returns it, with no reformatting.
		mHolder.recommed_info_time.setText(benefits.getCreateTime());
		return convertView;
	}

	/**
	 * Holds the row's four TextViews, found once when the row is inflated.
	 */
	class MyViewHolder{
		TextView recommed_info_type;
		TextView recommed_info_money;
		TextView recommed_info_state;
		TextView recommed_info_time;
	}
}
