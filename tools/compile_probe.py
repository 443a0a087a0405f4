#!/usr/bin/env python3
"""Tells which source files compile now, without touching the project's target/.

Copies pom.xml, src/ and stubs/ to WORKDIR, runs aapt there (mvn -o process-sources), then javac over every
source file of src/main/java and stubs/ (the androidx/**/R.java copies left out), drops the files with errors
and compiles again until nothing fails. Writes WORKDIR/report.txt: the files that compile, and for each file
that fails, its first errors. With --once it stops after the first javac run (all errors, fastest).

usage: python3 tools/compile_probe.py WORKDIR [--once] [--grep PATH_PREFIX]
"""
import os, re, shutil, subprocess, sys
from collections import defaultdict

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
args = [a for a in sys.argv[1:]]
once = "--once" in args
grep = args[args.index("--grep") + 1] if "--grep" in args else None
if not args or args[0].startswith("-"):
    sys.exit(__doc__)
work = os.path.abspath(args[0])
os.makedirs(work, exist_ok=True)
for d in ("src", "stubs", "tools"):
    if os.path.isdir(os.path.join(work, d)):
        shutil.rmtree(os.path.join(work, d))
    if os.path.isdir(os.path.join(root, d)):
        shutil.copytree(os.path.join(root, d), os.path.join(work, d))
shutil.copy(os.path.join(root, "pom.xml"), work)
mvn = ["mvn", "-o", "-q", "-B", "process-sources"]
if not once:  # the Kotlin classes too, for the tests that use them
    mvn.append("org.jetbrains.kotlin:kotlin-maven-plugin:2.2.10:compile@compile")
r = subprocess.run(mvn, cwd=work, capture_output=True, text=True)
if r.returncode != 0:
    print(r.stdout[-5000:], r.stderr[-3000:])
    sys.exit("process-sources failed (aapt or R compile): see above")
cpf = os.path.join(work, "cp.txt")
if not os.path.exists(cpf):
    subprocess.run(["mvn", "-o", "-q", "-B", "dependency:build-classpath", "-Dmdep.outputFile=" + cpf,
                    "-Dmdep.includeScope=compile"], cwd=work, check=True)
cp = open(cpf).read().strip() + os.pathsep + os.path.join(work, "target", "classes")
pom = open(os.path.join(work, "pom.xml")).read()
fixed = re.findall(r"<exclude>([^<*]+)</exclude>", pom[pom.index("<excludes>"):pom.index("BUILD-EXCLUDES")])
skip = re.compile("^src/main/java/(" + "|".join(re.escape(f) for f in fixed) + ")$")
files = []
for base in ("src/main/java", "stubs"):
    for dp, _, fs in os.walk(os.path.join(work, base)):
        for f in fs:
            if f.endswith(".java"):
                rel = os.path.relpath(os.path.join(dp, f), work)
                if not skip.match(rel):
                    files.append(rel)
failed = {}
out = os.path.join(work, "out")
while True:
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    todo = [f for f in files if f not in failed]
    with open(os.path.join(work, "files.txt"), "w") as fh:
        fh.write("\n".join(todo))
    r = subprocess.run(["javac", "-nowarn", "-proc:none", "-encoding", "UTF-8", "-Xmaxerrs", "1000000",
                        "-XDshould-stop.ifError=FLOW", "-J-Xmx6g", "-cp", cp, "-d", out, "@files.txt"],
                       cwd=work, capture_output=True, text=True)
    errs = defaultdict(list)
    for m in re.finditer(r"^(\S+\.java):(\d+): error: (.*)$", r.stderr, re.M):
        errs[os.path.relpath(os.path.join(work, m.group(1)), work)].append(m.group(2) + ": " + m.group(3))
    print(f"javac: {len(todo)} files, {len(errs)} with errors", flush=True)
    if not errs:
        break
    failed.update(errs)
    if once:
        break
tfailed = {}
tests = sorted(os.path.relpath(os.path.join(dp, f), work) for dp, _, fs in os.walk(os.path.join(work, "src/test/java"))
               for f in fs if f.endswith(".java"))
tcpf = os.path.join(work, "cp-test.txt")
if tests and not once:
    if not os.path.exists(tcpf):
        subprocess.run(["mvn", "-o", "-q", "-B", "dependency:build-classpath", "-Dmdep.outputFile=" + tcpf,
                        "-Dmdep.includeScope=test"], cwd=work, check=True)
    tout = os.path.join(work, "out-test")
    while True:
        shutil.rmtree(tout, ignore_errors=True)
        os.makedirs(tout)
        todo = [f for f in tests if f not in tfailed]
        if not todo:
            break
        r = subprocess.run(["javac", "-nowarn", "-proc:none", "-encoding", "UTF-8", "-Xmaxerrs", "100000",
                            "-cp", open(tcpf).read().strip() + os.pathsep + out + os.pathsep + os.path.join(work, "target", "classes"), "-d", tout] + todo,
                           cwd=work, capture_output=True, text=True)
        errs = defaultdict(list)
        for m in re.finditer(r"^(\S+\.java):(\d+): error: (.*)$", r.stderr, re.M):
            errs[os.path.relpath(os.path.join(work, m.group(1)), work)].append(m.group(2) + ": " + m.group(3))
        if not errs:
            break
        tfailed.update(errs)
with open(os.path.join(work, "report.txt"), "w") as fh:
    fh.write("# compiles\n" + "\n".join(sorted(f for f in files if f not in failed)) + "\n# fails\n")
    for f in sorted(failed):
        fh.write(f + "\n" + "".join("    " + e + "\n" for e in failed[f][:8]))
    fh.write("# tests failing\n")
    for f in sorted(tfailed):
        fh.write(f + "\n" + "".join("    " + e + "\n" for e in tfailed[f][:8]))
pk = defaultdict(lambda: [0, 0])
for f in files:
    pk[os.path.dirname(f)][f in failed] += 1
for p in sorted(pk):
    if grep is None or p.startswith(grep):
        print(f"{pk[p][0]:4d} ok {pk[p][1]:4d} fail  {p}")
print("report:", os.path.join(work, "report.txt"))
