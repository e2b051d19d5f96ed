/*
 * An ImageView that carries an Item, loads that item's cover URL with Glide, and reports clicks by
 * passing the item to a registered CoverImageGroupsListener. Callers set the item before
 * requesting the image.
 */
package kr.co.belrolor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import kr.co.belrolor.network.model.Item;

/**
 * BookSearch 의 각각의 이미지 항목
 */
public class ImageViewCoverBook extends ImageView {

	Bitmap mBitmapImg = null;
	Item mItem;
	private CoverImageGroupsListener mCoverImageGroupsListener;

	public ImageViewCoverBook(Context context) {
		super(context);
		setOnclickMethod();
	}

	public ImageViewCoverBook(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnclickMethod();
	}

	public ImageViewCoverBook(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnclickMethod();
	}

	/**
	 * Every constructor installs this handler; with no listener registered a click does nothing,
	 * and mItem may still be null when it is passed on.
	 */
	private void setOnclickMethod() {
		super.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCoverImageGroupsListener != null)
					mCoverImageGroupsListener.itemSelected(mItem);
			}

		});
	}

	public Item getItem() {
		return mItem;
	}

	public void setCoverImageGroupsListener(CoverImageGroupsListener listener) {
		mCoverImageGroupsListener = listener;
	}

	/**
	 * setItem must run first, since mItem is dereferenced here. The load is posted to the
	 * handler's thread, and a null cover skips it entirely.
	 */
	public void setImgCover(Handler handler, final Context context) {
		if (mItem.getCover() != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						Glide.with(context).load(Uri.parse(mItem.getCover())).into(ImageViewCoverBook.this);
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	public interface CoverImageGroupsListener {
		void itemSelected(Item item);
	}

	public void setItem(Item item) {
		mItem = item;
	}

}
