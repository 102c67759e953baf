/*
 * Shows a text-only chat log, one message per row, using the chatlog_item layout. messageType
 * picks which of two text panels is visible. The message body is run through changeStrWithEmoji,
 * which swaps bracketed tokens for drawables found by name in R.drawable. refresh swaps in a new
 * list and redraws.
 */
package com.Qualatix.weartogether.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Qualatix.weartogether.R;
import com.Qualatix.weartogether.bean.ChatLog;
import com.Qualatix.weartogether.utils.ViewHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextChatLogAdapter extends BaseAdapter {

	private List<ChatLog.Data> list = new ArrayList<>();
	private Context context;
	public TextChatLogAdapter(List<ChatLog.Data> datas, Context context) {
		// Keeps the caller's list directly. Unlike ChatLogAdapter, no placeholder rows are added,
		// so position n is list element n.
		list = datas;
		this.context = context;
	}
	
	public void refresh(List<ChatLog.Data> list){
		this.list = list;
		notifyDataSetChanged();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        // All rows share one layout, so any recycled view can be reused without a type check.
        if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.chatlog_item, null);
		}
		RelativeLayout rl_serviceChat = ViewHolder.get(convertView, R.id.rl_serviceChat);
		TextView tv_timeChatService = ViewHolder.get(convertView, R.id.tv_timeChatService);
		TextView tv_serviceChatContent = ViewHolder.get(convertView, R.id.tv_serviceChatContent);
		RelativeLayout rl_userChat = ViewHolder.get(convertView, R.id.rl_userChat);
		TextView tv_timeChatUser = ViewHolder.get(convertView, R.id.tv_timeChatUser);
		TextView tv_userChatContent = ViewHolder.get(convertView, R.id.tv_userChatContent);
		
		// A messageType of 0 shows only the rl_serviceChat panel, and 1 shows only rl_userChat.
		// Other values change neither panel, so a recycled view keeps its previous panel and text.
		if (list.get(position).messageType == 0) {
			rl_serviceChat.setVisibility(View.VISIBLE);
			rl_userChat.setVisibility(View.GONE);
			String chatContent = list.get(position).content;
			tv_timeChatService.setText(list.get(position).time);
			// The bracketed tokens in the body become images before the text is set.
			tv_serviceChatContent.setText(changeStrWithEmoji(chatContent));			
		}else if(list.get(position).messageType == 1){
			rl_userChat.setVisibility(View.VISIBLE);
			rl_serviceChat.setVisibility(View.GONE);
			String chatContent = list.get(position).content;
			tv_timeChatUser.setText(list.get(position).time);
			tv_userChatContent.setText(changeStrWithEmoji(chatContent));			
		}
		return convertView;
	}
	
	public SpannableString changeStrWithEmoji(String input){
		int start;// 开始下标
		int end;// 结束下标
		String group;
		// Matches bracketed runs with no bracket inside them. "hi[wave][x" yields only "[wave]",
		// which spans indices 2 to 8.
		Pattern pattern = Pattern.compile("\\[[^\\[\\]]*\\]");
		Matcher matcher = pattern.matcher(input);
		SpannableString sp = new SpannableString(input);
		while (matcher.find()) {
			group = matcher.group(); // []之间的匹配项
			// matcher.start() 开始下标
			// matcher.end() 结束下标
			start = matcher.start();
			end = matcher.end();
			Log.d("TAG", "group"+group);
            
			Class<R.drawable> clazz = R.drawable.class;
			Field field;
			try {

				// 反射获取类型对象
				field = clazz
						.getDeclaredField(group.substring(1, group.length() - 1));
				int rid = Integer.valueOf(field.get(null).toString());
				Log.d("TAG", "rid:" + rid);

				// 将rid对应的图片转换drawable
				Drawable drawable = context.getResources()
						.getDrawable(rid);
				// Every inline image is drawn as a fixed 65 by 65 pixel box.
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
