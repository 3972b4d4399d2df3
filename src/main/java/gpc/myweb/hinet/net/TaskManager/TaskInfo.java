package gpc.myweb.hinet.net.TaskManager;

/**
 * One entry of an opened zip as ZipUtil lists it: title is its full virtual path, packageName the
 * folder holding it, summary its name, selected tells a folder, lastUsed its time, memorySize its size.
 */
final class TaskInfo {
	private boolean selected;
	private String summary = "", title = "", packageName = "";
	private long lastUsed, memorySize;

	void setSelected(boolean selected) { this.selected = selected; }
	boolean isSelected() { return selected; }
	void setSummary(String summary) { this.summary = summary; }
	String getSummary() { return summary; }
	void setTitle(String title) { this.title = title; }
	String getTitle() { return title; }
	void setPackageName(String packageName) { this.packageName = packageName; }
	String getPackageName() { return packageName; }
	void setLastUsed(long lastUsed) { this.lastUsed = lastUsed; }
	long getLastUsed() { return lastUsed; }
	void setMemorySize(long memorySize) { this.memorySize = memorySize; }
	long getMemorySize() { return memorySize; }
}
