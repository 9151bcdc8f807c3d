/*
 * Stand-in for the printer client program (PrinterExe of the printer client's install), which the
 * printer session runs as  <program> "<spool file>" /P:<profile> /L:<keyboard>  for each job it
 * spooled, and with an empty file when the session becomes available. Built by stubs/native/build.sh
 * into the printer client's folder.
 *
 * It starts the printer client of the profile (the file active/<profile> beside the program, which
 * bswinprt2's GetActiveJPCs lists), and prints a spool file: the SCS text of the job, decoded with
 * the EBCDIC code page of the keyboard, goes to Printed/<profile>/<spool file name>.txt beside the
 * program. New line, carriage return, line feed, tab and form feed are kept; other SCS controls
 * are dropped.
 */
#include <iconv.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

/* The EBCDIC code page of a keyboard (SessionInfo.getKBD); the international ones use 500. */
static const char *codePage(const char *kbd) {
    static const char *pages[][2] = {
        {"AGB", "IBM273"}, {"BLM", "IBM1148"}, {"CLB", "IBM420"}, {"CSB", "IBM870"}, {"DMB", "IBM277"},
        {"FAB", "IBM297"}, {"FNB", "IBM278"}, {"GKB", "IBM423"}, {"HNB", "IBM870"}, {"ITB", "IBM280"},
        {"NWB", "IBM277"}, {"NCB", "IBM424"}, {"PLB", "IBM870"}, {"RUB", "IBM1025"}, {"SKB", "IBM870"},
        {"SPB", "IBM284"}, {"TKB", "IBM1026"}, {"UKB", "IBM285"}};
    for (size_t i = 0; i < sizeof pages / sizeof pages[0]; i++)
        if (!strcmp(kbd, pages[i][0]))
            return pages[i][1];
    return strlen(kbd) == 3 && kbd[2] == 'I' ? "IBM500" : "IBM037";
}

int main(int argc, char **argv) {
    const char *file = argc > 1 ? argv[1] : "", *profile = "", *kbd = "USB";
    for (int i = 2; i < argc; i++) {
        if (!strncmp(argv[i], "/P:", 3))
            profile = argv[i] + 3;
        if (!strncmp(argv[i], "/L:", 3))
            kbd = argv[i] + 3;
    }
    char dir[4096], out[8192], spool[4096];
    snprintf(dir, sizeof dir, "%s", argv[0]);
    *(strrchr(dir, '/') ? strrchr(dir, '/') + 1 : dir) = 0;

    snprintf(out, sizeof out, "%sactive", dir);
    mkdir(out, 0755);
    snprintf(out, sizeof out, "%sactive/%s", dir, profile);
    FILE *f = fopen(out, "w");
    if (f)
        fclose(f);

    /* the file comes quoted, as on the Windows command line */
    snprintf(spool, sizeof spool, "%s", file[0] == '"' ? file + 1 : file);
    if (spool[0] && spool[strlen(spool) - 1] == '"')
        spool[strlen(spool) - 1] = 0;
    if (!spool[0])
        return 0;
    FILE *in = fopen(spool, "rb");
    if (!in) {
        perror(spool);
        return 1;
    }
    const char *base = strrchr(spool, '/') ? strrchr(spool, '/') + 1 : spool;
    snprintf(out, sizeof out, "%sPrinted", dir);
    mkdir(out, 0755);
    snprintf(out + strlen(out), sizeof out - strlen(out), "/%s", profile);
    mkdir(out, 0755);
    snprintf(out + strlen(out), sizeof out - strlen(out), "/%.*s.txt", (int) strcspn(base, "."), base);
    FILE *txt = fopen(out, "w");
    iconv_t cd = iconv_open("UTF-8", codePage(kbd));
    if (!txt || cd == (iconv_t) -1) {
        perror(out);
        return 1;
    }
    for (int c; (c = fgetc(in)) != EOF;) {
        switch (c) {
        case 0x15: case 0x25: fputc('\n', txt); break;   /* new line, line feed */
        case 0x0D: fputc('\r', txt); break;              /* carriage return */
        case 0x05: fputc('\t', txt); break;              /* horizontal tab */
        case 0x0C: fputc('\f', txt); break;              /* form feed */
        case 0x2B:                                       /* 2B class length ...: skipped */
            fgetc(in);
            for (int n = fgetc(in); n > 1; n--)
                fgetc(in);
            break;
        case 0x34:                                       /* presentation position: 34 type value */
            fgetc(in);
            fgetc(in);
            break;
        default:
            if (c >= 0x40) {
                char e = (char) c, u[8], *ip = &e, *op = u;
                size_t il = 1, ol = sizeof u;
                if (iconv(cd, &ip, &il, &op, &ol) != (size_t) -1)
                    fwrite(u, 1, op - u, txt);
            }
        }
    }
    fclose(in);
    iconv_close(cd);
    return fclose(txt) == 0 ? 0 : 1;
}
