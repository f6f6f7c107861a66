/*
 * Gives empty bodies for the header, footer, refresh, load-more and state callbacks of the refresh
 * layout's OnMultiListener, so a subclass overrides only the events it reacts to. It is abstract
 * but declares no abstract methods, so every instance is a subclass.
 */
package app.util3;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;

public abstract class RefreshListenerAdapter implements OnMultiListener {
	@Override
	public void onFooterFinish(RefreshFooter footer, boolean success) {
	}

	@Override
	public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {
	}

	@Override
	public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {
	}

	@Override
	public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {
	}

	@Override
	public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {
	}

	@Override
	public void onHeaderFinish(RefreshHeader header, boolean success) {
	}

	@Override
	public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {
	}

	/**
	 * Left empty, so a pull-to-refresh does nothing until a subclass overrides this.
	 */
	@Override
	public void onRefresh(@NonNull RefreshLayout refreshLayout) {
	}

	@Override
	public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
	}

	@Override
	public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int headHeight, int extendHeight) {
	}

	/**
	 * Likewise empty; a subclass must override it for load-more to do any work.
	 */
	@Override
	public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

	}
}
