package android.widget;

/**
 * Listener of RefreshableListView: a() is called when the user pulls the list down from its top.
 */
public interface e {
	void a();
}
