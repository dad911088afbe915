/*
 * Binds one news item into a row: title, text, a relative time, a colored type label and an icon
 * loaded through Universal Image Loader. ButterKnife injects the views and colors in the
 * constructor, so the color fields are set before bind calls colorForType. All holders share one
 * set of display options that cache images in memory, and cancelImageLoad lets a caller stop a
 * pending icon load. The holder registers itself as the load listener.
 */
package com.sytezo.android.widget.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.model.NewsType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.sytezo.android.R;
import com.sytezo.api.web.session.NewsData;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class NewsViewHolder extends RecyclerView.ViewHolder implements ImageLoadingListener {

	@BindView(R.id.newsIcon) ImageView newsIcon;
	@BindView(R.id.newsCaption) TextView newsTitle;
	@BindView(R.id.newsText) TextView newsText;
	@BindView(R.id.newsTime) TextView newsTime;
	@BindView(R.id.newsType) IconTextView newsType;

	@BindColor(R.color.darkgreen) int greenColor;
	@BindColor(R.color.paleRed) int redColor;
	@BindColor(R.color.lightBlue) int blueColor;
	@BindColor(R.color.orange) int orangeColor;

	/**
	 * Built once in the static block and shared by all holders; in-memory caching lets an icon
	 * shown again come from memory.
	 */
	private static DisplayImageOptions loaderConfig;

	private StringBuilder timeBuilder;

	static {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		loaderConfig = builder.build();
	}

	public NewsViewHolder(Context context, View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
		timeBuilder = new StringBuilder(50);
		new Formatter(timeBuilder, Locale.getDefault());
	}

	private int colorForType(NewsType newsType) {
		// A type that no case below names leaves the color at 0.
		int color = 0;
		switch (newsType) {
			case SPECIAL:
			case OFFER:
				color = greenColor;
				break;
			case PAYMENT:
				color = blueColor;
				break;
			case WITHDRAWAL:
				color = orangeColor;
				break;
			case SYSTEM:
				color = redColor;
				break;
		}
		return color;
	}

	public void cancelImageLoad() {
		ImageLoader.getInstance().cancelDisplayTask(newsIcon);
	}

	private static String formatTypeLabel(String type, int color) {
		// The mask drops the alpha byte so the color prints as six hex digits, e.g. 0xFF00FF00
		// becomes #00FF00; the doubled percent sign yields a literal 150%, and the braces are
		// Iconify markup for an icon with that color and size.
		return String.format("%s {entypo-controller-record #%06X 150%%}", type.toUpperCase(), color & 0xFFFFFF);
	}

	public void bind(NewsData news) {
		newsTitle.setText(news.title);
		newsText.setText(news.text);
		timeBuilder.setLength(0);
		Date date = new Date();
		long now = date.getTime();
		// The span is relative to now with minute resolution, so a timestamp five minutes old
		// reads as five minutes ago.
		String timeString = DateUtils.getRelativeTimeSpanString(news.timestamp, now, DateUtils.MINUTE_IN_MILLIS).toString();
		newsTime.setText(timeString);
		newsType.setText(formatTypeLabel(news.localizedType, colorForType(news.newsType)));
		// Passing this routes load events to the listener callbacks below.
		ImageLoader.getInstance().displayImage(news.iconUrl, newsIcon, loaderConfig, this);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
}
