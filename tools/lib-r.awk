# Writes a library's R.java: the symbols its own R.txt lists, with the values aapt gave them in
# the app (the app's R.txt from aapt --output-text-symbols).
# usage: awk -v pkg=LIB_PACKAGE -f lib-r.awk APP_R.txt LIB_R.txt > R.java
FNR == NR {
    key = $2 " " $3
    if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); value[key] = v } else { value[key] = $4 }
    next
}
{
    key = $2 " " $3
    if (!(key in value)) { missing++; next }
    if (!($2 in seen)) { seen[$2] = 1; types[++ntypes] = $2 }
    if ($1 == "int[]") line = "        public static final int[] " $3 " = " value[key] ";"
    else line = "        public static final int " $3 " = " value[key] ";"
    body[$2] = body[$2] line "\n"
}
END {
    print "/* generated from R.txt by tools/lib-r.awk */"
    print "package " pkg ";"
    print ""
    print "public final class R {"
    for (i = 1; i <= ntypes; i++) {
        t = types[i]
        print "    public static final class " t " {"
        printf "%s", body[t]
        print "    }"
    }
    print "}"
    if (missing > 0) printf "%s: %d symbols of its R.txt are not in the app\n", pkg, missing > "/dev/stderr"
}
