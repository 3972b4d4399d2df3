/*
 * Stand-in for libKeygen.so, the native library behind gpc.myweb.hinet.net.SmartDialTW.SmartDialTW.
 * The real library is not in the tree and can't be had; this one is built by the Maven build for the
 * machine it runs on and copied by MyApplication from the asset <abi>/libKeygen.so.
 * It holds only the natives that the code calls:
 *  - fRead, fWrite, fCopy: plain file read, write and copy;
 *  - getType, getValue: MIME type and icon group (the index into TaskManager's file icons) of an
 *    extension or file name;
 *  - getCpuMem: "pid,cpu%,rss bytes,VM peak kB" lines from /proc (the peak virtual memory size,
 *    VmPeak of /proc/<pid>/status, is the row's "VM max" figure);
 *  - isTimeout: the app-lock timer (0 restarts it, n > 0 answers whether n minutes have passed);
 *  - getFrameBuffer: null, there is no framebuffer here.
 * The licence and donation natives always refuse (no key, no code, not licensed), and the natives
 * that hold the app's hidden strings and scripts return an empty string.
 */
#include <jni.h>
#include <ctype.h>
#include <dirent.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <time.h>
#include <unistd.h>

#define FN(name) Java_gpc_myweb_hinet_net_SmartDialTW_SmartDialTW_##name

static const struct { const char *ext; int group; const char *mime; } TYPES[] = {
	{"jpg", 2, "image/jpeg"}, {"jpeg", 2, "image/jpeg"}, {"png", 2, "image/png"},
	{"gif", 2, "image/gif"}, {"bmp", 2, "image/bmp"}, {"webp", 2, "image/webp"},
	{"txt", 3, "text/plain"},
	{"mp4", 4, "video/mp4"}, {"avi", 4, "video/x-msvideo"}, {"mkv", 4, "video/x-matroska"},
	{"wmv", 4, "video/x-ms-wmv"}, {"mov", 4, "video/quicktime"}, {"flv", 4, "video/x-flv"},
	{"m4v", 4, "video/mp4"}, {"mpg", 4, "video/mpeg"}, {"mpeg", 4, "video/mpeg"},
	{"mp3", 5, "audio/mpeg"}, {"wav", 5, "audio/x-wav"}, {"ogg", 5, "audio/ogg"},
	{"m4a", 5, "audio/mp4"}, {"aac", 5, "audio/aac"}, {"flac", 5, "audio/flac"},
	{"wma", 5, "audio/x-ms-wma"}, {"amr", 5, "audio/amr"}, {"mid", 5, "audio/midi"},
	{"zip", 6, "application/zip"}, {"jar", 6, "application/zip"},
	{"apk", 7, "application/vnd.android.package-archive"},
	{"html", 8, "text/html"}, {"htm", 8, "text/html"},
	{"log", 9, "text/plain"},
	{"pdf", 10, "application/pdf"},
	{"doc", 11, "application/msword"},
	{"docx", 11, "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
	{"xls", 12, "application/vnd.ms-excel"},
	{"xlsx", 12, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
	{"ppt", 13, "application/vnd.ms-powerpoint"},
	{"pptx", 13, "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
	{"rar", 14, "application/x-rar-compressed"},
	{"smbk", 23, ""},
	{"xml", 27, "text/xml"},
	{"sh", 28, "text/plain"}, {"conf", 28, "text/plain"}, {"prop", 28, "text/plain"},
	{"3gp", 29, "video/3gpp"},
	{"c", 32, "text/plain"}, {"cpp", 32, "text/plain"}, {"h", 32, "text/plain"},
	{"java", 32, "text/plain"},
	{"sme", 33, ""},
	{"vftp", 34, ""},
};

/* The entry for a bare extension or a file name (the text after its last dot), or -1. */
static int lookup(JNIEnv *env, jstring name) {
	if (name == NULL) return -1;
	const char *s = (*env)->GetStringUTFChars(env, name, NULL);
	const char *dot = strrchr(s, '.');
	const char *ext = dot ? dot + 1 : s;
	int found = -1;
	for (size_t i = 0; i < sizeof(TYPES) / sizeof(TYPES[0]); i++) {
		if (strcasecmp(ext, TYPES[i].ext) == 0) { found = (int) i; break; }
	}
	(*env)->ReleaseStringUTFChars(env, name, s);
	return found;
}

JNIEXPORT jstring JNICALL FN(getType)(JNIEnv *env, jclass c, jstring name) {
	int i = lookup(env, name);
	return (*env)->NewStringUTF(env, i < 0 ? "" : TYPES[i].mime);
}

/* Unknown types are group 1, the blank document. */
JNIEXPORT jint JNICALL FN(getValue)(JNIEnv *env, jclass c, jstring name) {
	int i = lookup(env, name);
	return i < 0 ? 1 : TYPES[i].group;
}

/* The whole file as text, or null where it can't be read. */
JNIEXPORT jstring JNICALL FN(fRead)(JNIEnv *env, jclass c, jstring fileName) {
	const char *path = (*env)->GetStringUTFChars(env, fileName, NULL);
	FILE *f = fopen(path, "rb");
	(*env)->ReleaseStringUTFChars(env, fileName, path);
	if (f == NULL) return NULL;
	size_t size = 0, cap = 4096, n;
	char *buf = malloc(cap + 1);
	while ((n = fread(buf + size, 1, cap - size, f)) > 0) {
		size += n;
		if (size == cap) buf = realloc(buf, (cap *= 2) + 1);
	}
	fclose(f);
	buf[size] = 0;
	jstring text = (*env)->NewStringUTF(env, buf);
	free(buf);
	return text;
}

/* Overwrites the file with the text; answers 1, or 0 where it can't be written. */
JNIEXPORT jint JNICALL FN(fWrite)(JNIEnv *env, jclass c, jstring fileName, jstring data, jlong key) {
	const char *path = (*env)->GetStringUTFChars(env, fileName, NULL);
	FILE *f = fopen(path, "wb");
	(*env)->ReleaseStringUTFChars(env, fileName, path);
	if (f == NULL) return 0;
	if (data != NULL) {
		const char *s = (*env)->GetStringUTFChars(env, data, NULL);
		fwrite(s, 1, strlen(s), f);
		(*env)->ReleaseStringUTFChars(env, data, s);
	}
	return fclose(f) == 0 ? 1 : 0;
}

/* Copies a file; answers 1, or 0 where either side can't be opened. */
JNIEXPORT jint JNICALL FN(fCopy)(JNIEnv *env, jclass c, jstring fileName, jstring targetFileName) {
	const char *from = (*env)->GetStringUTFChars(env, fileName, NULL);
	const char *to = (*env)->GetStringUTFChars(env, targetFileName, NULL);
	FILE *in = fopen(from, "rb");
	FILE *out = in ? fopen(to, "wb") : NULL;
	(*env)->ReleaseStringUTFChars(env, fileName, from);
	(*env)->ReleaseStringUTFChars(env, targetFileName, to);
	if (out == NULL) {
		if (in) fclose(in);
		return 0;
	}
	char buf[8192];
	size_t n;
	while ((n = fread(buf, 1, sizeof buf, in)) > 0) fwrite(buf, 1, n, out);
	fclose(in);
	return fclose(out) == 0 ? 1 : 0;
}

/* utime+stime ticks and resident pages of one process; 0 where it is gone. */
static int proc_stat(int pid, unsigned long long *ticks, long *rss) {
	char path[64], line[1024];
	snprintf(path, sizeof path, "/proc/%d/stat", pid);
	FILE *f = fopen(path, "r");
	if (f == NULL) return 0;
	char *got = fgets(line, sizeof line, f);
	fclose(f);
	char *p = got ? strrchr(line, ')') : NULL;
	if (p == NULL) return 0;
	unsigned long long ut, st;
	/* Fields after the command: state(3) ... utime(14) stime(15) ... starttime(22) vsize(23) rss(24). */
	if (sscanf(p + 2, "%*c %*d %*d %*d %*d %*d %*u %*u %*u %*u %*u %llu %llu %*d %*d %*d %*d %*d %*d %*u %*u %ld",
			&ut, &st, rss) != 3) return 0;
	*ticks = ut + st;
	return 1;
}

static int list_pids(int *pids, int max) {
	DIR *d = opendir("/proc");
	if (d == NULL) return 0;
	int n = 0;
	struct dirent *e;
	while ((e = readdir(d)) != NULL && n < max) {
		if (isdigit((unsigned char) e->d_name[0])) pids[n++] = atoi(e->d_name);
	}
	closedir(d);
	return n;
}

/* VmPeak of /proc/<pid>/status in kB; 0 where there is none (kernel threads). */
static long long vm_peak(int pid) {
	char path[64], line[256];
	long long kb = 0;
	snprintf(path, sizeof path, "/proc/%d/status", pid);
	FILE *f = fopen(path, "r");
	if (f == NULL) return 0;
	while (fgets(line, sizeof line, f) != NULL) {
		if (sscanf(line, "VmPeak: %lld", &kb) == 1) break;
	}
	fclose(f);
	return kb;
}

/* One "pid,cpu,memory,memory" line a process: CPU percent over a sample of `interval` ms, resident
 * memory in bytes, and the peak virtual memory size in kB. */
JNIEXPORT jstring JNICALL FN(getCpuMem)(JNIEnv *env, jclass c, jint interval) {
	enum { MAX = 4096 };
	static int pids[MAX];
	static unsigned long long before[MAX];
	long hz = sysconf(_SC_CLK_TCK), page = sysconf(_SC_PAGESIZE);
	int n = list_pids(pids, MAX);
	long rss;
	for (int i = 0; i < n; i++) {
		if (!proc_stat(pids[i], &before[i], &rss)) before[i] = 0;
	}
	usleep(interval * 1000);
	size_t cap = 64 * (size_t) n + 1, len = 0;
	char *out = malloc(cap);
	out[0] = 0;
	for (int i = 0; i < n; i++) {
		unsigned long long ticks;
		if (!proc_stat(pids[i], &ticks, &rss)) continue;
		int cpu = interval > 0 ? (int) ((ticks - before[i]) * 100000ULL / hz / (unsigned) interval) : 0;
		len += snprintf(out + len, cap - len, "%d,%d,%lld,%lld\n", pids[i], cpu, (long long) rss * page, vm_peak(pids[i]));
	}
	jstring text = (*env)->NewStringUTF(env, out);
	free(out);
	return text;
}

static time_t lockStarted;

JNIEXPORT jint JNICALL FN(isTimeout)(JNIEnv *env, jclass c, jint minutes) {
	time_t now = time(NULL);
	if (minutes == 0) {
		lockStarted = now;
		return 0;
	}
	return now - lockStarted >= (time_t) minutes * 60 ? 1 : 0;
}

JNIEXPORT jbyteArray JNICALL FN(getFrameBuffer)(JNIEnv *env, jclass c, jint id) {
	return NULL;
}

/* Licence, purchase and donation: always refused. */
JNIEXPORT jstring JNICALL FN(getCode)(JNIEnv *env, jclass c, jstring authCode, jstring accessCode,
		jobject context, jint index) {
	return NULL;
}

JNIEXPORT jint JNICALL FN(getPM)(JNIEnv *env, jclass c, jobject context) {
	return 0;
}

JNIEXPORT jint JNICALL FN(isGood)(JNIEnv *env, jclass c) {
	return 0;
}

JNIEXPORT jstring JNICALL FN(setupDonation)(JNIEnv *env, jclass c, jobject context) {
	return NULL;
}

JNIEXPORT jstring JNICALL FN(setupFTP)(JNIEnv *env, jclass c, jobject context) {
	return NULL;
}

/* The app's hidden strings and scripts: none are held here. */
JNIEXPORT jstring JNICALL FN(getString2)(JNIEnv *env, jclass c, jint which) {
	return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL FN(getScript)(JNIEnv *env, jclass c, jstring cmd, jint pos) {
	return (*env)->NewStringUTF(env, "");
}
