#!/usr/bin/env python3
"""Compute the runtime closure of Android (AAR/JAR) Maven artifacts the way Gradle would
(highest version wins, <dependencyManagement> entries of a pom act as Gradle constraints),
and print <dependency> entries with an explicit <type> and an exclude-all, for pasting into pom.xml.

usage: aar_closure.py [--repo URL] g:a:v [g:a:v ...]      (roots; versions are minimums)
       --skip g:a   leave an artifact out (e.g. provided by android-all or the source tree)
Reads poms from ~/.m2/repository first, then from the repository URL (Maven Central by default).
"""
import os, re, sys, urllib.request, xml.etree.ElementTree as ET
from functools import cmp_to_key

REPO = "https://repo.maven.apache.org/maven2"
M2 = os.path.expanduser("~/.m2/repository")
NS = "{http://maven.apache.org/POM/4.0.0}"
_cache = {}

def fetch_pom(g, a, v):
    key = (g, a, v)
    if key in _cache:
        return _cache[key]
    rel = f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"
    local = os.path.join(M2, rel)
    if os.path.exists(local):
        data = open(local, "rb").read()
    else:
        data = urllib.request.urlopen(f"{REPO}/{rel}", timeout=60).read()
    root = ET.fromstring(data)
    _cache[key] = root
    return root

def txt(el, tag):
    x = el.find(NS + tag)
    return x.text.strip() if x is not None and x.text else None

def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        if p.isdigit():
            out.append((2, int(p), ""))
        else:
            # pre-release qualifiers sort below release
            out.append((0, 0, p))
    return out

def vcmp(a, b):
    ka, kb = vkey(a), vkey(b)
    n = max(len(ka), len(kb))
    ka += [(1, 0, "")] * (n - len(ka)); kb += [(1, 0, "")] * (n - len(kb))
    return (ka > kb) - (ka < kb)

def clean_version(v):
    if v is None:
        return None
    m = re.match(r"^\[([^,\]]+)\]$", v)        # [1.6.1] strict
    if m:
        return m.group(1)
    m = re.match(r"^[\[(]([^,]*),", v)         # [1.0,2.0) -> lower bound
    if m and m.group(1):
        return m.group(1)
    return v

def main(argv):
    roots, skip = [], set()
    it = iter(argv)
    for x in it:
        if x == "--skip":
            skip.add(next(it))
        elif x == "--repo":
            global REPO; REPO = next(it)
        else:
            roots.append(x)
    want = {}          # (g,a) -> version
    constraints = {}   # (g,a) -> min version from dependencyManagement of included poms
    changed = True
    for r in roots:
        g, a, v = r.split(":")
        want[(g, a)] = v
    while changed:
        changed = False
        for (g, a), v in list(want.items()):
            pom = fetch_pom(g, a, v)
            props = {"project.version": v}
            pe = pom.find(NS + "properties")
            if pe is not None:
                for p in pe:
                    props[p.tag.replace(NS, "")] = (p.text or "").strip()
            def sub(s):
                return re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s) if s else s
            dm = pom.find(NS + "dependencyManagement")
            if dm is not None:
                for d in dm.iter(NS + "dependency"):
                    if txt(d, "scope") == "import":
                        continue
                    k = (txt(d, "groupId"), txt(d, "artifactId"))
                    cv = clean_version(sub(txt(d, "version")))
                    if cv and (k not in constraints or vcmp(cv, constraints[k]) > 0):
                        constraints[k] = cv
            deps = pom.find(NS + "dependencies")
            if deps is None:
                continue
            for d in deps.findall(NS + "dependency"):
                scope = txt(d, "scope") or "compile"
                if scope not in ("compile", "runtime") or txt(d, "optional") == "true":
                    continue
                k = (sub(txt(d, "groupId")), sub(txt(d, "artifactId")))
                if f"{k[0]}:{k[1]}" in skip:
                    continue
                dv = clean_version(sub(txt(d, "version")))
                if dv is None:
                    continue
                if k not in want or vcmp(dv, want[k]) > 0:
                    want[k] = dv; changed = True
        for k, cv in constraints.items():
            if k in want and vcmp(cv, want[k]) > 0:
                want[k] = cv; changed = True
    rows = []
    for (g, a), v in sorted(want.items()):
        pom = fetch_pom(g, a, v)
        pk = txt(pom, "packaging") or "jar"
        if pk == "pom":          # e.g. kotlin-stdlib-common >= 2.x: metadata only, no jar
            continue
        typ = "aar" if pk == "aar" else "jar"
        rows.append((g, a, v, typ))
    for g, a, v, typ in rows:
        t = "<type>aar</type>" if typ == "aar" else ""
        print(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{t}<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
    print(f"<!-- {len(rows)} artifacts: " + ", ".join(f"{a}:{v}({t})" for g, a, v, t in rows) + " -->", file=sys.stderr)

if __name__ == "__main__":
    main(sys.argv[1:])
