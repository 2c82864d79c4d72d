/*
 * Extends the pull-to-refresh list so that, after end(true), a pull from the bottom no longer
 * loads more. In that state the refresh listener is skipped, the bottom loading layout shows a
 * fixed end label in grey with its image and sub-label hidden, and the refresh completes at once.
 * The isEnd flag is shared: the outer view checks it against the current mode, and the inner
 * GLoadingLayout, built by the overridden factory, reads it on each state change. Pulls from the
 * top behave as in the parent class.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.internal.FlipLoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * 
 * @description: 修改拉加载更多提示内容和状态
 */
public class LinksPullToRefreshListView extends PullToRefreshListView {
	
	 /**
	  * Set only through end(). It is read at each state change, so a new value takes effect from
	  * the next one.
	  */
	 private	boolean isEnd = false;

	public LinksPullToRefreshListView(Context context) {
		super(context);
	}

	public LinksPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void end(boolean isEnd) {
		this.isEnd = isEnd;
	}
	
	@Override
	protected void onRefreshing(boolean doScroll) {
		// At the end, the parent is asked not to scroll, and this view does its own scroll and
		// completion instead.
		if (getCurrentMode() == Mode.PULL_FROM_END && isEnd) {
			super.onRefreshing(false);
			
			if (doScroll) {
				// We scroll slightly so that the ListView's header/footer is at
				// the same Y position as our normal header/footer
				final int selection = getRefreshableView().getCount() - 1;
				final int scrollToY = getScrollY() - getFooterSize();

				// Set the Selection and scroll
				
				disableLoadingLayoutVisibilityChanges();
				setHeaderScroll(scrollToY);
                getRefreshableView().setSelection(selection);
            	smoothScrollTo(0);
            	
            	// The refresh finishes immediately because nothing is loaded while the end is
            	// reached.
            	onRefreshComplete();
			}
		} else {
			super.onRefreshing(doScroll);
		}
				
	}
	
	@Override
	protected void callRefreshListener() {
		// At the end, a bottom pull fires no refresh callback at all.
		if (getCurrentMode() == Mode.PULL_FROM_END && isEnd) {
			
		} else {
			super.callRefreshListener();
		}
	}
	
	@Override
	protected LoadingLayout createLoadingLayout(Context context, Mode mode,
			TypedArray attrs) {
			// Each layout built here starts invisible.
			LoadingLayout layout =  createLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
			layout.setVisibility(View.INVISIBLE);
			return layout;
	}
	
    private LoadingLayout createLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
		return new GLoadingLayout(context, mode, scrollDirection, attrs);
	}
	
	private class GLoadingLayout extends FlipLoadingLayout
	{
		
		private CharSequence mEndText;

		public GLoadingLayout(Context context, Mode mode,
				Orientation scrollDirection, TypedArray attrs) {
			super(context, mode, scrollDirection, attrs);
			 mEndText = context.getText(R.string.pull_to_refresh_from_bottom_end_label);
		}

		@Override
		protected void pullToRefreshImpl() {
			// mMode is this layout's own mode, so only a layout made for PULL_FROM_END takes the
			// end branch. Any other layout defers to FlipLoadingLayout.
			if (mMode == Mode.PULL_FROM_END && isEnd) {
				mHeaderText.setText(mEndText);
				mHeaderText.setTextColor(getResources().getColor(R.color.color_hui));
				mHeaderImage.setVisibility(View.INVISIBLE);
				mSubHeaderText.setVisibility(View.INVISIBLE);
				mSubHeaderText.setTextColor(getResources().getColor(R.color.color_hui));
			} else {
				super.pullToRefreshImpl();
			}
		}

		@Override
		protected void releaseToRefreshImpl() {
			if (mMode == Mode.PULL_FROM_END && isEnd) {
				mHeaderText.setText(mEndText);
				mHeaderText.setTextColor(getResources().getColor(R.color.color_hui));
				mHeaderImage.setVisibility(View.INVISIBLE);
				mSubHeaderText.setVisibility(View.INVISIBLE);
				mSubHeaderText.setTextColor(getResources().getColor(R.color.color_hui));
			} else {
				super.releaseToRefreshImpl();
			}
			
		}

		@Override
		protected void refreshingImpl() {
			if (mMode == Mode.PULL_FROM_END && isEnd) {
				mHeaderText.setText(mEndText);
				mHeaderText.setTextColor(getResources().getColor(R.color.color_hui));
				// The refreshing and reset states also stop any running image animation before
				// hiding the image.
				mHeaderImage.clearAnimation();
				mHeaderImage.setVisibility(View.INVISIBLE);
				mSubHeaderText.setVisibility(View.INVISIBLE);
				mSubHeaderText.setTextColor(getResources().getColor(R.color.color_hui));
			} else {
				super.refreshingImpl();
			}
			
		}

		@Override
		protected void resetImpl() {
			if (mMode == Mode.PULL_FROM_END && isEnd) {
				mHeaderText.setText(mEndText);
				mHeaderText.setTextColor(getResources().getColor(R.color.color_hui));
				mHeaderImage.clearAnimation();
				mHeaderImage.setVisibility(View.INVISIBLE);
				mSubHeaderText.setVisibility(View.INVISIBLE);
				mSubHeaderText.setTextColor(getResources().getColor(R.color.color_hui));
			} else {
				super.resetImpl();
			}
			
		}
		
		
	}

}
