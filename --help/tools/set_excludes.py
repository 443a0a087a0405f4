#!/usr/bin/env python3
"""Writes the compiler's excludes in pom.xml from a compile_probe.py report (run without --once):
a folder whose files all fail is excluded as <folder>/*.java, other failing files one by one.

usage: python3 tools/set_excludes.py WORKDIR/report.txt
"""
import os, re, sys
from collections import defaultdict

rep = open(sys.argv[1]).read()
ok_part, fail_part = rep.split("# fails")
fail_part, _, test_part = fail_part.partition("# tests failing")
tests = [l[len("src/test/java/"):] for l in test_part.splitlines() if l.strip() and not l.startswith(" ")]
ok = [l for l in ok_part.splitlines()[1:] if l.strip()]
fails = [l for l in fail_part.splitlines() if l.strip() and not l.startswith(" ")]
def rel(p):
    for base in ("src/main/java/", "stubs/"):
        if p.startswith(base):
            return p[len(base):]
    return p
okdirs = {os.path.dirname(rel(f)) for f in ok}
faildirs = defaultdict(list)
for f in fails:
    faildirs[os.path.dirname(rel(f))].append(rel(f))
lines = []
for d in sorted(faildirs):
    if d in okdirs:
        lines += sorted(faildirs[d])
    else:
        lines.append(d + "/*.java")
marker = "<!-- BUILD-EXCLUDES: parts that don't compile yet; each part that lands shrinks this list -->"
pom = open("pom.xml").read()
start = pom.index(marker) + len(marker)
end = pom.index("</excludes>", start)
indent = "\n                "
pom = pom[:start] + "".join(indent + "<exclude>" + l + "</exclude>" for l in lines) + "\n              " + pom[end:]
tmarker = "<!-- TEST-EXCLUDES: tests of parts that don't compile yet -->"
start = pom.index(tmarker) + len(tmarker)
end = pom.index("</testExcludes>", start)
pom = pom[:start] + "".join(indent + "<testExclude>" + l + "</testExclude>" for l in tests) + "\n              " + pom[end:]
open("pom.xml", "w").write(pom)
print(len(lines), "excludes for", len(fails), "files")
