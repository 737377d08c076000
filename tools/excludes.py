#!/usr/bin/env python3
"""Recomputes the exclude list of pom.xml and the README's list of files left out of the build.

Usage: python3 tools/excludes.py        (needs a finished `mvn -B compile` once, for the dependencies)

Starts with every file of src/main/java in (the files between the keep-out markers of pom.xml stay out:
second copies of a class that stands twice), compiles with Maven, leaves out each file the compilers
report an error in, and compiles again until the build passes. A file left out this way can make its
users fail in the next round; they are left out in turn. The first error each file showed is written
to README.md between the excluded:begin/end markers, grouped by that error.
"""
import collections, os, re, shutil, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
POM, README = os.path.join(ROOT, 'pom.xml'), os.path.join(ROOT, 'README.md')
BEGIN, END = '<!-- exclude:begin', '<!-- exclude:end -->'
KT = re.compile(r'\[ERROR\] file:///[^ ]*?/target/src-main/([^:]+):\d+:\d+ (.*)')
JAVA = re.compile(r'\[ERROR\] /[^ ]*?/target/src-main/([^:]+\.java):\[\d+,\d+\] (.*)((?:\n  .*)*)')


def write_excludes(files):
    pom = open(POM).read()
    i, j = pom.index('-->', pom.index(BEGIN)) + 3, pom.index(END)
    indent = pom[pom.rindex('\n', 0, j) + 1:j]
    body = ''.join(f'\n{indent}<exclude name="{f}"/>' for f in sorted(files))
    open(POM, 'w').write(pom[:i] + body + '\n' + indent + pom[j:])


def reason(msg, extra=''):
    sym = re.search(r'symbol:\s+(?:class|variable|method) (\S+)', extra)
    if msg.startswith('cannot find symbol') and sym:
        return f'cannot find symbol {sym.group(1)}'
    msg = re.sub(r"'[^']*'", lambda m: m.group(0) if msg.startswith('Unresolved reference') else "'…'", msg)
    return msg.split(':')[0].strip().rstrip('.') if not msg.startswith('Unresolved') else msg.rstrip('.')


def main():
    offline = ['-o'] if '-o' in sys.argv else []
    first = {}
    write_excludes([])
    for round_ in range(1, 60):
        # classes of files now left out must not linger from an earlier build
        for pkg in ('app', 'a', 'ru/telviren'):
            shutil.rmtree(os.path.join(ROOT, 'target', 'classes', pkg), ignore_errors=True)
        log = subprocess.run(['mvn', '-B', *offline, 'compile'], cwd=ROOT, capture_output=True, text=True).stdout
        bad = {}
        for m in KT.finditer(log):
            bad.setdefault(m.group(1), reason(m.group(2)))
        for m in JAVA.finditer(log):
            bad.setdefault(m.group(1), reason(m.group(2), m.group(3)))
        print(f'round {round_}: {len(bad)} more files left out', file=sys.stderr)
        if not bad:
            if 'BUILD SUCCESS' not in log:
                sys.exit(log[-4000:])
            break
        for f, r in bad.items():
            first.setdefault(f, r)
        write_excludes(first)
    groups = collections.defaultdict(list)
    for f, r in first.items():
        groups[r].append(f)
    lines = [f'{len(first)} files are left out of the build; each under the first error it showed '
             '(written by tools/excludes.py).', '']
    for r, fs in sorted(groups.items(), key=lambda kv: (-len(kv[1]), kv[0])):
        lines.append(f'- {r} ({len(fs)}): ' + ', '.join(f'`{f}`' for f in sorted(fs)))
    readme = open(README).read()
    b, e = '<!-- excluded:begin -->', '<!-- excluded:end -->'
    i, j = readme.index(b) + len(b), readme.index(e)
    open(README, 'w').write(readme[:i] + '\n' + '\n'.join(lines) + '\n' + readme[j:])


if __name__ == '__main__':
    main()
