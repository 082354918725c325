#!/usr/bin/env python3
"""Prints the README's counts: the first commit's files (src/main/java) in the build and left out, by reason."""
import collections, os, re, subprocess
first = subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], capture_output=True, text=True).stdout.split()[-1]
rows = subprocess.run(['git', 'ls-tree', '-r', '-l', first, 'src/main/java'], capture_output=True, text=True).stdout.splitlines()
files = {r.split('\t')[1]: int(r.split()[3]) for r in rows}
readme = open('README.md').read()
section = re.search(r'## Files left out of the build\n(.*?)(\n## |\Z)', readme, re.S).group(1)
left = {m.group(1): m.group(2) for m in re.finditer(r'^- `(src/main/java/[^`]+)` — (.*)$', section, re.M)}
def kind(reason):
    for k in ('not yet compiling', 'another version', 'library copy', 'older version', "can't be made to compile"):
        if reason.startswith(k) or k in reason: return k
    return reason.split(':')[0][:40]
by = collections.defaultdict(lambda: [0, 0])
for path, size in files.items():
    k = ('left out: ' + kind(left[path])) if path in left else 'in the build' if os.path.exists(path) else 'in the build, moved or joined'
    by[k][0] += 1; by[k][1] += size
print(f'| | files | bytes |\n|---|---|---|')
for k, (n, b) in sorted(by.items(), key=lambda x: (x[0] != 'in the build', x[0])):
    print(f'| {k} | {n} | {b} |')
print(f'| first commit, all | {len(files)} | {sum(files.values())} |')
