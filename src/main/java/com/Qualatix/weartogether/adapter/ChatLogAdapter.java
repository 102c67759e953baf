/*
 * Shows a chat screen in a ListView with three row kinds: a product card at position 0, a fixed
 * auto-reply block at position 1, and chat messages at every later position. The constructor puts
 * a null into the caller's list at index 0 so that the list's positions match these rows. getView
 * chooses the layout from getItemViewType. For message rows it then picks one of four panels from
 * messageType and mt. Text bodies pass through changeStrWithEmoji, which turns bracketed tokens
 * into inline drawables. The product strings are stored once at construction and reused each time
 * row 0 is bound.
 */
package com.Qualatix.weartogether.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Qualatix.weartogether.R;
import com.Qualatix.weartogether.bean.ChatLog;
import com.Qualatix.weartogether.utils.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatLogAdapter extends BaseAdapter {

	/**
	 * Holds the positions as shown: index 0 is the product placeholder, index 1 is the auto-reply
	 * row, and messages start at index 2.
	 */
	private List<ChatLog.Data> list = new ArrayList<>();
	private Context context;

	// 第0项为商品信息（列表中插入null占位），第1项为自动回复，其余为聊天内容
	public ChatLogAdapter(List<ChatLog.Data> datas, Context context, String productSpecifications, String rentMoney,
			String imgUrl,String customerType) {
		// This changes the caller's own list, so the list passed in must allow insertion at index
		// 0. getItem(0) then returns null. The element that was first in datas moves to position
		// 1, where getView draws the auto-reply layout and never reads that element.
		datas.add(0, null);
		this.productSpecifications = productSpecifications;
		this.rentMoney = rentMoney;
		this.imgUrl = imgUrl;
		this.list = datas;
		this.context = context;
		this.customerType = customerType;
		notifyDataSetChanged();
	}

	/**
	 * Unlike the constructor, this inserts no placeholder. Positions 0 and 1 are still drawn as
	 * the product card and the auto-reply block whatever the new list holds there, so the caller
	 * must supply those two leading entries to keep messages on rows 2 and later.
	 */
	public void refresh(List<ChatLog.Data> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Maps a position to a layout kind. For example, position 0 gives 0 (product), position 1
	 * gives 1 (auto-reply), and positions 2, 3 and so on give 2 (message).
	 */
	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return 0;
		} else if (position == 1) {
			return 1;

		} else {
			return 2;
		}
	}

	/**
	 * Must equal the number of kinds getItemViewType can return. ListView uses it to keep a
	 * separate pool of recycled views for each kind.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * These four fields are set only in the constructor. They feed row 0 alone, except
	 * customerType, which also controls whether the product panel is shown.
	 */
	private String productSpecifications;
	private String rentMoney;
	private String imgUrl;
	private String customerType;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case 0: // 商品
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.chatlog_product_item, null);
			}

			ImageView iv_productImgChat = ViewHolder.get(convertView, R.id.iv_productImgChat);
			TextView tv_productSpecifications = ViewHolder.get(convertView, R.id.tv_productSpecifications);
			TextView tv_rentMoney = ViewHolder.get(convertView, R.id.tv_rentMoney);
			TextView tv_timeProductInfo = ViewHolder.get(convertView, R.id.tv_timeProductInfo);
			RelativeLayout rl_productChat = ViewHolder.get(convertView, R.id.rl_productChat);
			// The options are rebuilt on every bind. RGB_565 stores two bytes per pixel instead of
			// four, with no alpha channel. One placeholder drawable covers loading, failure and a
			// null or empty URL.
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.showImageOnLoading(R.drawable.img_classification_default)
					.showImageOnFail(R.drawable.img_classification_default)
					.showImageForEmptyUri(R.drawable.img_classification_default).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			ImageLoader.getInstance().displayImage(imgUrl, iv_productImgChat, options);
			tv_productSpecifications.setText(productSpecifications);
			tv_rentMoney.setText(rentMoney);
			
			// The time is taken when the row is bound, not from any message, so it changes each
			// time the row scrolls back in. HH is the 24-hour field, so 14:05 shows as 14:05.
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date = sDateFormat.format(new java.util.Date());
			tv_timeProductInfo.setText(date);
			
			// A value of "0" shows the product panel and "1" hides it. Any other string leaves the
			// visibility the inflated or recycled view already had.
			if (customerType.equals("0")) {
				rl_productChat.setVisibility(View.VISIBLE);
			}else if(customerType.equals("1")){
				rl_productChat.setVisibility(View.GONE);
			}

			break;

		case 1: // 自动回复
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				// The auto-reply layout holds five question labels, and each one has its own
				// hidden answer block.
				convertView = inflater.inflate(R.layout.automatic_reply, null);
			}
			
			TextView tv_timeChatService0 = ViewHolder.get(convertView, R.id.tv_timeChatService0);
			TextView tv_timeChatService2 = ViewHolder.get(convertView, R.id.tv_timeChatService2);
			TextView question1 = ViewHolder.get(convertView, R.id.question1);
			TextView question2 = ViewHolder.get(convertView, R.id.question2);
			TextView question3 = ViewHolder.get(convertView, R.id.question3);
			TextView question4 = ViewHolder.get(convertView, R.id.question4);
			TextView question5 = ViewHolder.get(convertView, R.id.question5);
			final RelativeLayout rl_serviceChat3 = ViewHolder.get(convertView, R.id.rl_serviceChat3);
			final RelativeLayout rl_serviceChat4 = ViewHolder.get(convertView, R.id.rl_serviceChat4);
			final RelativeLayout rl_serviceChat5 = ViewHolder.get(convertView, R.id.rl_serviceChat5);
			final RelativeLayout rl_serviceChat6 = ViewHolder.get(convertView, R.id.rl_serviceChat6);
			final RelativeLayout rl_serviceChat7 = ViewHolder.get(convertView, R.id.rl_serviceChat7);
			final TextView tv_timeChatService3 = ViewHolder.get(convertView, R.id.tv_timeChatService3);
			final TextView tv_timeChatService4 = ViewHolder.get(convertView, R.id.tv_timeChatService4);
			final TextView tv_timeChatService5 = ViewHolder.get(convertView, R.id.tv_timeChatService5);
			final TextView tv_timeChatService6 = ViewHolder.get(convertView, R.id.tv_timeChatService6);
			final TextView tv_timeChatService7 = ViewHolder.get(convertView, R.id.tv_timeChatService7);
			// Each tap reveals one answer: question1 shows rl_serviceChat3, question2 shows
			// rl_serviceChat4, and so on up to question5 and rl_serviceChat7. Nothing hides them
			// again, so a revealed answer stays visible on that view when it is rebound.
			question1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					rl_serviceChat3.setVisibility(View.VISIBLE);
				}
			});          
		    
			question2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					rl_serviceChat4.setVisibility(View.VISIBLE);
				}
			});
			
			question3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					rl_serviceChat5.setVisibility(View.VISIBLE);
				}
			});
			
			
			question4.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					rl_serviceChat6.setVisibility(View.VISIBLE);
				}
			});
			question5.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					rl_serviceChat7.setVisibility(View.VISIBLE);
				}
			});
			
			// All seven time labels receive the same bind-time stamp, so a revealed answer shows
			// the time the row was last bound, not the time of the tap.
			SimpleDateFormat sDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date1 = sDateFormat1.format(new java.util.Date());
			tv_timeChatService0.setText(date1);
			tv_timeChatService2.setText(date1);
			tv_timeChatService3.setText(date1);
			tv_timeChatService4.setText(date1);
			tv_timeChatService5.setText(date1);
			tv_timeChatService6.setText(date1);
			tv_timeChatService7.setText(date1);

			break;

		case 2: // 客服和用户聊天内容

			// A recycled convertView is reused as is. This depends on getViewTypeCount so that
			// only a view built from chatlog_item reaches this branch.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.chatlog_item, null);
			}
			
			RelativeLayout rl_serviceChat = ViewHolder.get(convertView, R.id.rl_serviceChat);
			TextView tv_timeChatService = ViewHolder.get(convertView, R.id.tv_timeChatService);
			TextView tv_serviceChatContent = ViewHolder.get(convertView, R.id.tv_serviceChatContent);
			RelativeLayout rl_userChat = ViewHolder.get(convertView, R.id.rl_userChat);
			TextView tv_timeChatUser = ViewHolder.get(convertView, R.id.tv_timeChatUser);
			TextView tv_userChatContent = ViewHolder.get(convertView, R.id.tv_userChatContent);
			RelativeLayout rl_servicePic = ViewHolder.get(convertView, R.id.rl_servicePic);
			RelativeLayout rl_userPic = ViewHolder.get(convertView, R.id.rl_userPic);
			ImageView iv_servicePic = ViewHolder.get(convertView, R.id.iv_servicePic);
			ImageView iv_userPic = ViewHolder.get(convertView, R.id.iv_userPic);
			TextView tv_timeServicePic = ViewHolder.get(convertView, R.id.tv_timeServicePic);
			TextView tv_timeUserPic = ViewHolder.get(convertView, R.id.tv_timeUserPic);

			// Exactly one of the four panels is made visible whenever mt is 0 or 1. For example,
			// messageType 1 with mt 1 shows only rl_userPic, and content is loaded as an image
			// URL. Other messageType or mt values change no visibility and leave whatever the
			// recycled view showed.
			if (list.get(position).messageType == 0) {
				if (list.get(position).mt == 0) {
					rl_serviceChat.setVisibility(View.VISIBLE);
					rl_userChat.setVisibility(View.GONE);
					rl_servicePic.setVisibility(View.GONE);
					rl_userPic.setVisibility(View.GONE);
					String chatContent = list.get(position).content;
					tv_timeChatService.setText(list.get(position).time);
					// The message text is shown with its bracketed tokens replaced by images.
					tv_serviceChatContent.setText(changeStrWithEmoji(chatContent));
				} else if (list.get(position).mt == 1) {
					rl_serviceChat.setVisibility(View.GONE);
					rl_userChat.setVisibility(View.GONE);
					rl_servicePic.setVisibility(View.VISIBLE);
					rl_userPic.setVisibility(View.GONE);
					DisplayImageOptions options1 = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
							.showImageOnLoading(R.drawable.img_classification_default)
							.showImageOnFail(R.drawable.img_classification_default)
							.showImageForEmptyUri(R.drawable.img_classification_default)
							.bitmapConfig(Bitmap.Config.RGB_565).build();

					// When mt is 1, content holds an image address rather than text, and
					// ImageLoader fetches it using the same placeholders as the product image.
					ImageLoader.getInstance().displayImage(list.get(position).content, iv_servicePic, options1);
					tv_timeServicePic.setText(list.get(position).time);
				}
			} else if (list.get(position).messageType == 1) {
				if (list.get(position).mt == 0) {
					rl_userChat.setVisibility(View.VISIBLE);
					rl_serviceChat.setVisibility(View.GONE);
					rl_servicePic.setVisibility(View.GONE);
					rl_userPic.setVisibility(View.GONE);
					String chatContent = list.get(position).content;
					tv_timeChatUser.setText(list.get(position).time);
					tv_userChatContent.setText(changeStrWithEmoji(chatContent));

				} else if (list.get(position).mt == 1) {
					rl_serviceChat.setVisibility(View.GONE);
					rl_userChat.setVisibility(View.GONE);
					rl_servicePic.setVisibility(View.GONE);
					rl_userPic.setVisibility(View.VISIBLE);

					DisplayImageOptions options1 = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
							.showImageOnLoading(R.drawable.img_classification_default)
							.showImageOnFail(R.drawable.img_classification_default)
							.showImageForEmptyUri(R.drawable.img_classification_default)
							.bitmapConfig(Bitmap.Config.RGB_565).build();

					ImageLoader.getInstance().displayImage(list.get(position).content, iv_userPic, options1);
					tv_timeUserPic.setText(list.get(position).time);
				}

			}

			break;

		default:
			break;
		}
		// Returns the inflated or recycled view. It must not be null, or ListView will fail.
		return convertView;
	}

	// 利用正则表达式实现表情图片的显示
	public SpannableString changeStrWithEmoji(String input) {
		int start;// 开始下标
		int end;// 结束下标
		String group;
		// Matches a '[' followed by any run of characters other than brackets, then a ']'. In
		// "ok[smile]!" the match is "[smile]", with start 2 and end 9. The nested text "[a[b]]"
		// yields only "[b]".
		Pattern pattern = Pattern.compile("\\[[^\\[\\]]*\\]");
		Matcher matcher = pattern.matcher(input);
		SpannableString sp = new SpannableString(input);
		// Each match is handled on its own. Spans are placed on the untouched text, so the indices
		// of later matches do not shift.
		while (matcher.find()) {
			group = matcher.group(); // []之间的匹配项
			// matcher.start() 开始下标
			// matcher.end() 结束下标
			start = matcher.start();
			end = matcher.end();
			Log.d("TAG", "group" + group);

			Class<R.drawable> clazz = R.drawable.class;
			Field field;
			try {

				// 反射获取类型对象
				field = clazz
						.getDeclaredField(group.substring(1, group.length() - 1));
				// The field is a static int resource id, so get(null) needs no instance. The boxed
				// value is turned back into an int through its string form.
				int rid = Integer.valueOf(field.get(null).toString());
				Log.d("TAG", "rid:" + rid);

				// 将rid对应的图片转换drawable
				Drawable drawable = context.getResources()
						.getDrawable(rid);
				// Every inline image is drawn as a 65 by 65 pixel box, whatever the text size.
				drawable.setBounds(0, 0, 65, 65);

				ImageSpan span = new ImageSpan(drawable);
				// 使用span替换start到end区间的字符串
				sp.setSpan(span, start, end,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return sp;
	}

}
