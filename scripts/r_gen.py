#!/usr/bin/env python3
"""Writes one small R.java per library package, holding just the symbols of that library's
R.txt, with the final ids from aapt's table (aapt's --extra-packages would copy the whole
table into every package).
Navigation graphs (NAV_NAMES, comma-separated), built as xml resources, get a navigation class
in the app's R classes with the same ids.
Usage: r_gen.py <final R.txt> <out dir> <app package> <package=R.txt>...
"""
import os
import sys

final_txt, out, app = sys.argv[1:4]
final = {}
for line in open(final_txt):
    kind, typ, name, value = line.rstrip("\n").split(" ", 3)
    final[(typ, name)] = (kind, value)

by_pkg = {}
for arg in sys.argv[4:]:
    pkg, txt = arg.split("=", 1)
    if pkg == app:
        continue
    syms = by_pkg.setdefault(pkg, set())
    for line in open(txt):
        parts = line.split(" ", 3)
        if len(parts) == 4:
            syms.add((parts[1], parts[2]))

for pkg, syms in by_pkg.items():
    types = {}
    for typ, name in sorted(syms):
        if (typ, name) in final:
            types.setdefault(typ, []).append(name)
    lines = ["package %s;" % pkg, "", "public final class R {"]
    for typ in sorted(types):
        lines.append("  public static final class %s {" % typ)
        for name in types[typ]:
            kind, value = final[(typ, name)]
            if kind == "int[]":
                lines.append("    public static final int[] %s = %s;" % (name, value))
            else:
                lines.append("    public static final int %s = %s;" % (name, value))
        lines.append("  }")
    lines.append("}")
    d = os.path.join(out, *pkg.split("."))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, "R.java"), "w").write("\n".join(lines) + "\n")

nav = [n for n in os.environ.get("NAV_NAMES", "").split(",") if n]
if nav:
    block = "  public static final class navigation {\n" + "".join(
        "    public static final int %s = %s;\n" % (n, final[("xml", n)][1]) for n in nav) + "  }\n"
    for root, _, files in os.walk(out):
        if "R.java" in files:
            p = os.path.join(root, "R.java")
            s = open(p).read()
            if "public static final class xml" in s and "class navigation" not in s:
                i = s.rindex("}")
                open(p, "w").write(s[:i] + block + s[i:])
