/*
 * Contract for a banner indicator that follows ViewPager page changes, binds a pager through
 * setViewPager and lets callers select or report the current index.
 */
package unnamed;

import android.support.v4.view.ViewPager;

/* *
 * ============================================================
 * banner，指示器监听接口。
 *
 * ============================================================
 */
public interface ViewPagerListener extends ViewPager.OnPageChangeListener {
	
	void setViewPager(ViewPager viewPager);
	void setCurrentItem(int index);

	void onPageChanged(ViewPager viewPager, int currentIndex);
}
