#!/usr/bin/env python3
"""Rewrites pom.xml's dependency block between the `flat` markers from tools/roots.txt (g:a:v[:aar] [test] per line,
pins as `pin g:a:v`): walks the POMs (fetched with mvn), keeps the highest version of each artifact, drops KMP roots
whose -android/-jvm variant is listed, and lists everything flat with wildcard exclusions. Run: python3 tools/flatten.py"""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET

M = os.path.expanduser('~/.m2/repository')
TEST = ('androidx.test', 'org.hamcrest', 'com.squareup:javawriter', 'ui-test', 'coroutines-test', 'junit:junit')
EX = '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'


def vkey(v):
    return [(1, int(p)) if p.isdigit() else (0, {'alpha': -3, 'beta': -2, 'rc': -1}.get(re.sub(r'\d', '', p.lower()), -4))
            for p in re.split(r'[.\-]', v)] + [(0.5, 0)]


def path(g, a, v): return '%s/%s/%s/%s/%s-%s.pom' % (M, g.replace('.', '/'), a, v, a, v)


def fetch(items):
    items = [i for i in items if not os.path.exists(path(*i))]
    if items:
        d = tempfile.mkdtemp()
        deps = ''.join('<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version><type>pom</type>%s'
                       '</dependency>' % (g, a, v, EX) for g, a, v in items)
        open(d + '/pom.xml', 'w').write('<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId>'
                                        '<version>1</version><dependencies>%s</dependencies></project>' % deps)
        subprocess.run(['mvn', '-B', '-q', '-fae', 'dependency:resolve'], cwd=d, capture_output=True)


cache = {}


def load(g, a, v):
    if (g, a, v) in cache: return cache[g, a, v]
    fetch([(g, a, v)])
    if not os.path.exists(path(g, a, v)):
        print('not served:', g, a, v, file=sys.stderr); cache[g, a, v] = None; return None
    r = ET.parse(path(g, a, v)).getroot()
    f = lambda e, n: next((c for c in e if c.tag.split('}')[-1] == n), None) if e is not None else None
    t = lambda e, n: (f(e, n).text or '').strip() if f(e, n) is not None else None
    props, dm, par = {}, {}, f(r, 'parent')
    if par is not None:
        p = load(t(par, 'groupId'), t(par, 'artifactId'), t(par, 'version'))
        if p: props.update(p['props']); dm.update(p['dm'])
    props.update({'project.version': v, 'project.groupId': g, 'pom.version': v})
    props.update({c.tag.split('}')[-1]: (c.text or '').strip() for c in (f(r, 'properties') or [])})
    sub = lambda s: s and re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s).strip('[]()').split(',')[0]
    rows = lambda e: [dict(g=sub(t(d, 'groupId')), a=sub(t(d, 'artifactId')), v=sub(t(d, 'version')), s=t(d, 'scope') or 'compile',
                           o=t(d, 'optional') == 'true', ty=t(d, 'type') or 'jar') for d in (e if e is not None else [])]
    for d in rows(f(f(r, 'dependencyManagement'), 'dependencies')):
        if d['s'] == 'import':
            b = load(d['g'], d['a'], d['v'])
            if b: dm.update(b['dm'])
        elif d['v']: dm[d['g'], d['a']] = d['v']
    deps = [dict(d, v=d['v'] or dm.get((d['g'], d['a']))) for d in rows(f(r, 'dependencies'))
            if d['s'] in ('compile', 'runtime') and not d['o']]
    cache[g, a, v] = dict(props=props, dm=dm, deps=[d for d in deps if d['v']], pk=t(r, 'packaging') or 'jar')
    return cache[g, a, v]


def main():
    roots, pins, best, aar = [], {}, {}, set()
    for l in open('tools/roots.txt'):
        w = l.split('#')[0].split()
        if not w: continue
        x = w[-1].split(':')
        if w[0] == 'pin': pins[x[0], x[1]] = x[2]; continue
        roots.append((x[0], x[1])); best[x[0], x[1]] = x[2]
        if x[3:] == ['aar']: aar.add((x[0], x[1]))
    changed = True
    while changed:
        changed = False
        fetch([(g, a, v) for (g, a), v in best.items()])
        for (g, a), v in list(best.items()):
            for d in (load(g, a, v) or {'deps': []})['deps']:
                ga = (d['g'], d['a']); nv = pins.get(ga, d['v'])
                if d['ty'] == 'aar': aar.add(ga)
                if ga not in best or vkey(nv) > vkey(best[ga]): best[ga] = nv; changed = True
    seen, st = set(), list(roots)
    while st:
        ga = st.pop()
        if ga in seen: continue
        seen.add(ga); st += [(d['g'], d['a']) for d in (load(ga[0], ga[1], best[ga]) or {'deps': []})['deps']]
    out = []
    for g, a in sorted(seen):
        p = load(g, a, best[g, a])
        if not p or p['pk'] == 'pom' or (g, a + '-android') in seen or (g, a + '-jvm') in seen: continue
        ty = '<type>aar</type>' if (g, a) in aar or p['pk'] == 'aar' else ''
        sc = '<scope>test</scope>' if any(k in '%s:%s' % (g, a) for k in TEST) else ''
        out.append('<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>%s%s%s</dependency>'
                   % (g, a, best[g, a], ty, sc, EX))
    pom = open('pom.xml').read()
    a, b = pom.index('<!-- flat:begin'), pom.index('<!-- flat:end -->')
    a = pom.index('-->', a) + 4
    open('pom.xml', 'w').write(pom[:a] + '\n'.join(out) + '\n' + pom[b:])
    print(len(out), 'dependencies')


main()
