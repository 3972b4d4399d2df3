/*
 * Shared click handler for Security's three tabs and its scan and filter buttons, dispatching on
 * which view was clicked. Tab switches are ignored while loading is set. Each switch detaches the
 * adapter, sets currentTab (0 for apps, 1 for processes, 2 for filter), marks the chosen tab's
 * background and loads that tab's content.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.view.View;

final class TabClickListener2 implements View.OnClickListener {
	
	/** The security. */
	final Security security;
	
	/**
	 * Instantiates a new tab click listener.
	 * 
	 * @param sec
	 *            the sec
	 */
	TabClickListener2(final Security sec) {
		security = sec;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void onClick(final View view) {
		if (view == security.tabFilter) {
			if (security.loading) {
				return;
			}
			Security.resetTabs(security);
			// The filter tab opens only when donated is true or BigMenu grants fullAccess or
			// extraAccess. Otherwise a donation dialog appears after resetTabs has already run.
			if (!security.donated && !BigMenu.fullAccess && !BigMenu.extraAccess) {
				new InfoDialog().showDonationDialog(security.context);
			} else {
				security.appListView.setAdapter(null);
				security.currentTab = 2;
				security.tabFilter.setBackgroundResource(R.drawable.tab_selected);
				security.tabApps.setBackgroundResource(R.drawable.tab_unselected);
				security.tabProcesses.setBackgroundResource(R.drawable.tab_unselected);
				Security.loadTab(security);
			}
		} else if (view == security.tabProcesses) {
			if (security.loading) {
				return;
			}
			security.appListView.setAdapter(null);
			security.currentTab = 1;
			security.tabProcesses.setBackgroundResource(R.drawable.tab_selected);
			security.tabApps.setBackgroundResource(R.drawable.tab_unselected);
			security.tabFilter.setBackgroundResource(R.drawable.tab_unselected);
			// The processes tab passes false to reloadList, while the apps tab passes true.
			Security.reloadList(security, false);
		} else if (view == security.tabApps) {
			if (security.loading) {
				return;
			}
			security.appListView.setAdapter(null);
			security.currentTab = 0;
			security.tabApps.setBackgroundResource(R.drawable.tab_selected);
			security.tabProcesses.setBackgroundResource(R.drawable.tab_unselected);
			security.tabFilter.setBackgroundResource(R.drawable.tab_unselected);
			Security.reloadList(security, true);
		} else if ((view == security.startButton) || (view == security.restartButton)) {
			// Start and restart share this path, and both are ignored while a scan is loading.
			if (!security.loading) {
				Security.startScan(security);
			}
		} else if ((view == security.filterButton) && (!security.dialogOpen)) {
			security.dialogOpen = true;
			Security.showFilterDialog(security);
		}
	}
	
}
