/*
 * Stand-in for bswinprt2.dll, the printer client's native library behind
 * com.fenrelia.jtn5250.jtnconfshort.WindowsNative (JNI). Built by stubs/native/build.sh into the
 * printer client's folder under the name the applet loads: <folder>\bswinprt2.dll.
 *
 * - The "registry" of the printer client is the plain file <folder>/registry, one key=value a line,
 *   keys matched without regard to case: Profiles\<profile>\<value> for the session profiles,
 *   TISID, MID, Tray\<profile>, Log\<value>, Aux\TISID and Aux\DevNames (the sessions of an older
 *   client, when present).
 * - The PC printers are those the Java system property jpc.printers names:
 *   "name,driver,port;name,driver,port;...", the first one the default printer.
 * - A printer client runs for a profile while <folder>/active/<profile> exists: the printer
 *   program (jpcprint.c) creates it, EndJPC removes it.
 * - The instance mutex is an flock on <folder>/instance.lock.
 */
#include <jni.h>
#include <ctype.h>
#include <dirent.h>
#include <errno.h>
#include <fcntl.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/file.h>
#include <sys/stat.h>
#include <unistd.h>

#define FN(name) Java_com_fenrelia_jtn5250_jtnconfshort_WindowsNative_##name
#define MAXKEYS 4096

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char folder[1024];
static char *keys[MAXKEYS], *values[MAXKEYS];
static int count;
static int mutexFd = -1;

static void path(char *out, const char *name) {
    snprintf(out, 4096, "%s/%s", folder, name);
}

/* Reads the registry file; 0 when it can't be opened (a missing file is an empty registry). */
static int load(void) {
    char p[4096], line[8192];
    for (int i = 0; i < count; i++) {
        free(keys[i]);
        free(values[i]);
    }
    count = 0;
    path(p, "registry");
    FILE *f = fopen(p, "r");
    if (!f)
        return errno == ENOENT;
    while (count < MAXKEYS && fgets(line, sizeof line, f)) {
        line[strcspn(line, "\r\n")] = 0;
        char *eq = strchr(line, '=');
        if (!eq)
            continue;
        *eq = 0;
        keys[count] = strdup(line);
        values[count++] = strdup(eq + 1);
    }
    fclose(f);
    return 1;
}

static int save(void) {
    char p[4096];
    path(p, "registry");
    FILE *f = fopen(p, "w");
    if (!f)
        return 0;
    for (int i = 0; i < count; i++)
        fprintf(f, "%s=%s\n", keys[i], values[i]);
    return fclose(f) == 0;
}

static int find(const char *key) {
    for (int i = 0; i < count; i++)
        if (!strcasecmp(keys[i], key))
            return i;
    return -1;
}

static const char *get(const char *key) {
    int i = find(key);
    return i < 0 ? NULL : values[i];
}

static int put(const char *key, const char *value) {
    int i = find(key);
    if (i < 0) {
        if (count == MAXKEYS)
            return 0;
        i = count++;
        keys[i] = strdup(key);
    } else {
        free(values[i]);
    }
    values[i] = strdup(value);
    return save();
}

static char *str(JNIEnv *env, jstring s) {
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    char *r = strdup(c ? c : "");
    if (c)
        (*env)->ReleaseStringUTFChars(env, s, c);
    return r;
}

/* The value of a Java system property, or "" (freed by the caller). */
static char *property(JNIEnv *env, const char *name) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring v = (*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, name));
    return str(env, v);
}

/* Splits the jpc.printers setting into entries of name, driver and port. */
static int printers(JNIEnv *env, char out[][3][256], int max) {
    char *all = property(env, "jpc.printers"), *save1, *save2;
    int n = 0;
    for (char *e = strtok_r(all, ";", &save1); e && n < max; e = strtok_r(NULL, ";", &save1)) {
        memset(out[n], 0, sizeof out[n]);
        int f = 0;
        for (char *part = strtok_r(e, ",", &save2); part && f < 3; part = strtok_r(NULL, ",", &save2))
            snprintf(out[n][f++], 256, "%s", part);
        if (out[n][0][0])
            n++;
    }
    free(all);
    return n;
}

/* 1 when the printer named is one of the configured printers. */
static int isPrinter(JNIEnv *env, const char *name) {
    char list[64][3][256];
    int n = printers(env, list, 64);
    for (int i = 0; i < n; i++)
        if (!strcasecmp(list[i][0], name))
            return 1;
    return 0;
}

static jstring answer(JNIEnv *env, const char *s) {
    return (*env)->NewStringUTF(env, s);
}

JNIEXPORT jstring JNICALL FN(MainInit)(JNIEnv *env, jobject self, jstring location) {
    char *loc = str(env, location), p[4096];
    pthread_mutex_lock(&lock);
    snprintf(folder, sizeof folder, "%s", loc);
    free(loc);
    const char *r = "INST_OK";
    path(p, "registry");
    int fd = open(p, O_RDWR | O_CREAT, 0644);
    if (fd < 0 || !load()) {
        r = "ERR_REG_HIVE";
    } else if (mutexFd < 0) {
        /* another program that holds the printer client's instance */
        path(p, "instance.lock");
        int m = open(p, O_RDWR | O_CREAT, 0644);
        if (m >= 0 && flock(m, LOCK_EX | LOCK_NB) != 0)
            r = "ERR_INST_LOADED";
        if (m >= 0)
            close(m);
    }
    if (fd >= 0)
        close(fd);
    pthread_mutex_unlock(&lock);
    return answer(env, r);
}

JNIEXPORT jboolean JNICALL FN(SetInstanceMutex)(JNIEnv *env, jobject self, jboolean state) {
    char p[4096];
    jboolean r = JNI_TRUE;
    pthread_mutex_lock(&lock);
    if (state && mutexFd < 0) {
        path(p, "instance.lock");
        mutexFd = open(p, O_RDWR | O_CREAT, 0644);
        if (mutexFd < 0 || flock(mutexFd, LOCK_EX | LOCK_NB) != 0) {
            if (mutexFd >= 0)
                close(mutexFd);
            mutexFd = -1;
            r = JNI_FALSE;
        }
    } else if (!state && mutexFd >= 0) {
        close(mutexFd);
        mutexFd = -1;
    }
    pthread_mutex_unlock(&lock);
    return r;
}

JNIEXPORT jboolean JNICALL FN(MainExit)(JNIEnv *env, jobject self) {
    return FN(SetInstanceMutex)(env, self, JNI_FALSE);
}

static jstring getParam(JNIEnv *env, const char *key) {
    pthread_mutex_lock(&lock);
    const char *v = load() ? get(key) : "JPC_REG_OPEN_ERROR";
    jstring r = answer(env, v ? v : "VALUE_NAME_NOT_FOUND");
    pthread_mutex_unlock(&lock);
    return r;
}

static jboolean putParam(const char *key, const char *value) {
    pthread_mutex_lock(&lock);
    int ok = load() && put(key, value);
    pthread_mutex_unlock(&lock);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring JNICALL FN(GetSessParam)(JNIEnv *env, jobject self, jstring profile, jstring name) {
    char *p = str(env, profile), *n = str(env, name), key[1024];
    snprintf(key, sizeof key, "Profiles\\%s\\%s", p, n);
    free(p);
    free(n);
    return getParam(env, key);
}

JNIEXPORT jstring JNICALL FN(SetSessParam)(JNIEnv *env, jobject self, jstring profile, jstring name, jstring value) {
    char *p = str(env, profile), *n = str(env, name), *v = str(env, value), key[1024];
    snprintf(key, sizeof key, "Profiles\\%s\\%s", p, n);
    jboolean ok = putParam(key, v);
    free(p);
    free(n);
    free(v);
    return answer(env, ok ? "SET_OK" : "JPC_REG_OPEN_ERROR");
}

/* The profile part of a Profiles\<profile>\<value> key, or NULL. */
static const char *profileOf(const char *key, size_t *len) {
    if (strncasecmp(key, "Profiles\\", 9))
        return NULL;
    const char *end = strchr(key + 9, '\\');
    if (!end)
        return NULL;
    *len = end - key - 9;
    return key + 9;
}

JNIEXPORT jstring JNICALL FN(GetJPCProfList)(JNIEnv *env, jobject self) {
    char list[65536] = "";
    pthread_mutex_lock(&lock);
    int ok = load();
    for (int i = 0; ok && i < count; i++) {
        size_t len, seen = 0;
        const char *p = profileOf(keys[i], &len);
        for (int j = 0; p && j < i && !seen; j++) {
            size_t l2;
            const char *q = profileOf(keys[j], &l2);
            seen = q && l2 == len && !strncasecmp(p, q, len);
        }
        if (p && !seen && strlen(list) + len + 2 < sizeof list) {
            if (list[0])
                strcat(list, ";");
            strncat(list, p, len);
        }
    }
    pthread_mutex_unlock(&lock);
    return answer(env, !ok ? "JPC_REG_OPEN_ERROR" : list[0] ? list : "NO_PROFILES_FOUND");
}

JNIEXPORT jboolean JNICALL FN(RenameProfile)(JNIEnv *env, jobject self, jstring from, jstring to) {
    char *f = str(env, from), *t = str(env, to), old[1024], key[2048];
    snprintf(old, sizeof old, "Profiles\\%s\\", f);
    pthread_mutex_lock(&lock);
    int ok = load();
    for (int i = 0; ok && i < count; i++)
        if (!strncasecmp(keys[i], old, strlen(old))) {
            snprintf(key, sizeof key, "Profiles\\%s\\%s", t, keys[i] + strlen(old));
            free(keys[i]);
            keys[i] = strdup(key);
        }
    ok = ok && save();
    pthread_mutex_unlock(&lock);
    free(f);
    free(t);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring JNICALL FN(GetTISID)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    const char *v = load() ? get("TISID") : "JPC_REG_OPEN_ERROR";
    jstring r = answer(env, v ? v : "UNABLE_TO_RETRIEVE_TISID");
    pthread_mutex_unlock(&lock);
    return r;
}

JNIEXPORT jboolean JNICALL FN(SetTISID)(JNIEnv *env, jobject self, jstring id, jstring rule) {
    char *i = str(env, id), *r = str(env, rule);
    jboolean ok = putParam("TISID", i) && putParam("TISIDRule", r);
    free(i);
    free(r);
    return ok;
}

/* The machine's ID: kept in the registry, taken from /etc/machine-id the first time. */
JNIEXPORT jstring JNICALL FN(GetMID)(JNIEnv *env, jobject self, jboolean emulator) {
    char id[256] = "";
    pthread_mutex_lock(&lock);
    int ok = load();
    const char *v = ok ? get("MID") : NULL;
    if (v) {
        snprintf(id, sizeof id, "%s", v);
    } else if (ok) {
        FILE *f = fopen("/etc/machine-id", "r");
        if (f && fgets(id, sizeof id, f))
            id[strcspn(id, "\r\n")] = 0;
        if (f)
            fclose(f);
        if (!id[0] || !put("MID", id))
            id[0] = 0;
    }
    pthread_mutex_unlock(&lock);
    return answer(env, id[0] ? id : "JPC_REG_OPEN_ERROR");
}

JNIEXPORT jstring JNICALL FN(GetAuxPrtSess)(JNIEnv *env, jobject self, jstring rule, jstring rule2, jint index) {
    pthread_mutex_lock(&lock);
    const char *v = load() ? get("Aux\\TISID") : NULL;
    jstring r = answer(env, v ? v : "NO_IMPORTABLE_DATA");
    pthread_mutex_unlock(&lock);
    return r;
}

JNIEXPORT jstring JNICALL FN(GetAuxDevNames)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    int ok = load();
    const char *v = ok ? get("Aux\\DevNames") : NULL;
    jstring r = answer(env, !ok ? "ERR_UNABLE_TO_OPEN_KEY" : v ? v : "ERR_NO_DEVICE_FOUND");
    pthread_mutex_unlock(&lock);
    return r;
}

JNIEXPORT jboolean JNICALL FN(InitLogParams)(JNIEnv *env, jobject self, jboolean level, jstring file, jint size, jboolean append) {
    char *f = str(env, file), n[32];
    snprintf(n, sizeof n, "%d", (int) size);
    jboolean ok = putParam("Log\\Level", level ? "1" : "0") && putParam("Log\\File", f) && putParam("Log\\MaxSize", n)
            && putParam("Log\\Append", append ? "1" : "0");
    free(f);
    return ok;
}

JNIEXPORT jboolean JNICALL FN(UpdateTrayMenu)(JNIEnv *env, jobject self, jstring profile, jstring title) {
    char *p = str(env, profile), *t = str(env, title), key[1024];
    snprintf(key, sizeof key, "Tray\\%s", p);
    jboolean ok = putParam(key, t);
    free(p);
    free(t);
    return ok;
}

/* Writes <folder>\JadPrs.ini in UTF-16 (little-endian, with its byte-order mark). */
JNIEXPORT jboolean JNICALL FN(GetWinPrtList)(JNIEnv *env, jobject self) {
    char list[64][3][256], file[4096], text[65536] = "", *t = text;
    int n = printers(env, list, 64);
    for (int i = 0; i < n; i++)
        t += snprintf(t, sizeof text - (t - text), "[Printer%d]\r\nPrinter Name=%s\r\nDriver Name=%s\r\nPort Name=%s\r\n"
                "DevMode Size=0\r\nDefault=%d\r\n", i + 1, list[i][0], list[i][1], list[i][2], i == 0);
    snprintf(file, sizeof file, "%s\\JadPrs.ini", folder);
    FILE *f = fopen(file, "wb");
    if (!f)
        return JNI_FALSE;
    fputc(0xFF, f);
    fputc(0xFE, f);
    for (char *c = text; *c; c++) {
        fputc(*c, f);
        fputc(0, f);
    }
    return fclose(f) == 0;
}

/* The profile's PC printer ("name,driver,port") checked against the configured printers. */
JNIEXPORT jstring JNICALL FN(PrinterValidChk)(JNIEnv *env, jobject self, jstring profile) {
    char *p = str(env, profile), key[1024], name[1024] = "";
    snprintf(key, sizeof key, "Profiles\\%s\\PCPrinter", p);
    free(p);
    pthread_mutex_lock(&lock);
    int ok = load();
    const char *v = ok ? get(key) : NULL;
    if (v)
        snprintf(name, sizeof name, "%.*s", (int) strcspn(v, ","), v);
    pthread_mutex_unlock(&lock);
    char list[64][3][256];
    const char *r = !ok ? "JPC_REG_OPEN_ERROR" : !printers(env, list, 64) ? "NO_PRINTER_CONFIGURED"
            : !name[0] ? "PRINTER_NAME_EMPTY" : isPrinter(env, name) ? "PRT_OK" : "INVALID_PRINTER_NAME";
    return answer(env, r);
}

JNIEXPORT jboolean JNICALL FN(GetDEVMODE)(JNIEnv *env, jobject self, jstring profile) {
    jstring r = FN(PrinterValidChk)(env, self, profile);
    const char *c = (*env)->GetStringUTFChars(env, r, NULL);
    jboolean ok = !strcmp(c, "PRT_OK");
    (*env)->ReleaseStringUTFChars(env, r, c);
    return ok;
}

/* Prints a test page as the printer program prints: a text file in <folder>/Printed/<printer>. */
JNIEXPORT jboolean JNICALL FN(PrintTestPage)(JNIEnv *env, jobject self, jstring printer) {
    char *name = str(env, printer), p[4096];
    int ok = isPrinter(env, name);
    if (ok) {
        path(p, "Printed");
        mkdir(p, 0755);
        snprintf(p + strlen(p), sizeof p - strlen(p), "/%s", name);
        mkdir(p, 0755);
        strncat(p, "/TestPage.txt", sizeof p - strlen(p) - 1);
        FILE *f = fopen(p, "w");
        ok = f && fprintf(f, "Test page of printer %s\n\f", name) > 0 && fclose(f) == 0;
    }
    free(name);
    return ok ? JNI_TRUE : JNI_FALSE;
}

/* Writes <folder>\<language>\custdrvind.ini: the driver files in the folder <folder>\<language>. */
JNIEXPORT jboolean JNICALL FN(ExportCustDrvList)(JNIEnv *env, jobject self, jstring language) {
    char *lang = str(env, language), dir[4096], file[4096];
    snprintf(dir, sizeof dir, "%s\\%s", folder, lang);
    snprintf(file, sizeof file, "%s\\custdrvind.ini", dir);
    free(lang);
    FILE *f = fopen(file, "w");
    if (!f)
        return JNI_FALSE;
    DIR *d = opendir(dir);
    int n = 0;
    for (struct dirent *e; d && (e = readdir(d));)
        if (e->d_name[0] != '.')
            fprintf(f, "[Driver%d]\r\nDriver Name=%s\r\nDriver Path=%s/%s\r\n", ++n, e->d_name, dir, e->d_name);
    if (d)
        closedir(d);
    return fclose(f) == 0;
}

JNIEXPORT jstring JNICALL FN(GetActiveJPCs)(JNIEnv *env, jobject self) {
    char p[4096], list[65536] = "";
    path(p, "active");
    DIR *d = opendir(p);
    for (struct dirent *e; d && (e = readdir(d));)
        if (e->d_name[0] != '.' && strlen(list) + strlen(e->d_name) + 2 < sizeof list) {
            strcat(list, e->d_name);
            strcat(list, ";");
        }
    if (d)
        closedir(d);
    return answer(env, list[0] ? list : "NO_ACTIVE_PROFILES");
}

JNIEXPORT jboolean JNICALL FN(EndJPC)(JNIEnv *env, jobject self, jstring profile) {
    char *name = str(env, profile), p[4096];
    path(p, "active/");
    strncat(p, name, sizeof p - strlen(p) - 1);
    free(name);
    return unlink(p) == 0 ? JNI_TRUE : JNI_FALSE;
}
