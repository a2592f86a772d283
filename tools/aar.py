#!/usr/bin/env python3
"""generate-sources step: unpack the AARs Maven copied to target/aars/<scope>/, patch their res/ for Debian's
aapt v1 (API-29 framework-res), run aapt over app + library res, write every R class and compile them."""
import glob, hashlib, os, re, shutil, subprocess, sys, zipfile

FW = '/usr/share/android-framework-res/framework-res.apk'
PKG = 'velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona'
T = 'target'; W = T + '/aar'; GEN = T + '/generated-sources/r'; SYM = T + '/r-symbols'; RCLS = T + '/r-classes'


def sh(*cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.exit('%s failed:\n%s%s' % (cmd[0], r.stdout[-4000:], r.stderr[-8000:]))
    return r.stdout


def fw_attrs():
    out = sh('aapt', 'd', 'resources', FW)
    return set(re.findall(r'spec resource 0x0101\w{4} android:attr/(\w+): flags=0x40000000', out))


def expand_macros(dirs):
    macros = {}
    for d in dirs:
        for f in glob.glob(d + '/values*/*.xml'):
            for n, v in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
                macros[n] = v.strip()
    def sub(s):
        for _ in range(5):
            s = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
        return s
    return sub


def patch(res, known, macro):
    """Rewrites one library's res/ in place so that aapt v1 against API 29 accepts it."""
    for d in glob.glob(res + '/*'):
        if re.search(r'-v(\d+)', d) and int(re.search(r'-v(\d+)', d).group(1)) >= 30:
            shutil.rmtree(d)
    unknown = lambda a: a not in known
    for f in glob.glob(res + '/*/*.xml'):
        s0 = s = open(f, encoding='utf-8').read()
        kind = os.path.basename(os.path.dirname(f)).split('-')[0]
        s = macro(re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s))
        # android: attributes (in any xml) that API 29 does not know
        s = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: '' if unknown(m.group(1)) else m.group(0), s)
        if kind == 'values':
            s = re.sub(r'<id name=', '<item type="id" name=', s)
            s = re.sub(r'<item type="id" name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            def attr(m):
                a, name, b = m.groups()
                if name not in known:
                    return re.sub(r'\s+format="[^"]*"', '', '<attr%sname="android_%s"%s>' % (a, name, b)).replace(
                        'name=', 'format="reference|string|integer|boolean|color|float|dimension|fraction" name=')
                return re.sub(r'\s+format="[^"]*"', '', '<attr%sname="android:%s"%s>' % (a, name, b))
            s = re.sub(r'<attr\b([^>]*?)name="android:(\w+)"([^>]*)>', attr, s)
            s = re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>', lambda m: '' if unknown(m.group(1)) else m.group(0), s)
            s = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', s)
        if kind == 'layout':
            s = s.replace('"@id/', '"@+id/')
        if s != s0:
            open(f, 'w', encoding='utf-8').write(s)


def unpack(aars):
    shutil.rmtree(W, ignore_errors=True)
    libs = []
    for a in aars:
        name = os.path.basename(a)[:-4]
        dest = T + ('/test-classes' if '/test/' in a else '/classes')
        os.makedirs(dest, exist_ok=True)
        with zipfile.ZipFile(a) as z:
            pkg = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1)
            for n in z.namelist():
                if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                    with z.open(n) as jf, zipfile.ZipFile(jf) as j:
                        j.extractall(dest, [m for m in j.namelist() if not m.startswith('META-INF/') or m.endswith('.kotlin_module')])
                elif n.startswith('res/') and not n.endswith('/') or n == 'R.txt':
                    z.extract(n, W + '/' + name)
        if os.path.isdir(W + '/' + name + '/res') or os.path.exists(W + '/' + name + '/R.txt'):
            libs.append((name, pkg))
    res = [W + '/' + n + '/res' for n, _ in libs if os.path.isdir(W + '/' + n + '/res')]
    known, macro = fw_attrs(), expand_macros(res)
    for r in res:
        patch(r, known, macro)
    open(W + '/libs.txt', 'w').write('\n'.join('%s %s' % l for l in libs))


def r_java(pkg, entries, final):
    """An R class for pkg holding the given (type, name) entries with aapt's final values."""
    by = {}
    for t, ty, n in entries:
        by.setdefault(ty, []).append((t, n))
    out = ['package %s;\npublic final class R {' % pkg]
    for ty in sorted(by):
        out.append('public static final class %s {' % ty)
        for t, n in by[ty]:
            v = final.get((ty, n))
            if v is None:
                v = '0' if t == 'int' else '{}'
            out.append('public static %s %s = %s;' % ('final int' if t == 'int' else 'final int[]', n, v))
        out.append('}')
    out.append('}')
    d = GEN + '/' + pkg.replace('.', '/')
    os.makedirs(d, exist_ok=True)
    open(d + '/R.java', 'w').write('\n'.join(out))


def main():
    # javac's outputs of the last build (Dagger's among them) must go, or kapt sees them and skips generating them
    done = T + '/maven-status/maven-compiler-plugin/compile/java-compile/createdFiles.lst'
    if os.path.exists(done):
        for f in open(done).read().split():
            if os.path.exists(T + '/classes/' + f):
                os.remove(T + '/classes/' + f)
    aars = sorted(glob.glob(T + '/aars/*/*.aar'))
    key = hashlib.sha1(('\n'.join(aars) + open(__file__).read()).encode()).hexdigest()
    if not os.path.exists(W + '/' + key):
        unpack(aars)
        open(W + '/' + key, 'w').close()
    libs = [l.split() for l in open(W + '/libs.txt').read().splitlines()]
    app_in = ['src/main/AndroidManifest.xml'] + glob.glob('src/main/res/**', recursive=True)
    stamp = hashlib.sha1((key + ''.join('%s%s' % (p, os.path.getmtime(p)) for p in app_in)).encode()).hexdigest()
    if os.path.exists(RCLS + '/' + stamp):
        return
    for d in (GEN, SYM, RCLS):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    # the manifest in the .ap_ Robolectric reads: the app's plus the activities that test libraries declare (ComponentActivity for Compose tests)
    acts = ''.join(m for a in aars if '/test/' in a for m in re.findall(
        r'<activity\b[^>]*/>|<activity\b[^>]*[^/]>.*?</activity>', zipfile.ZipFile(a).read('AndroidManifest.xml').decode(), re.S))
    man = open('src/main/AndroidManifest.xml', encoding='utf-8').read()
    open(T + '/AndroidManifest.xml', 'w', encoding='utf-8').write(man.replace('</application>', acts + '</application>'))
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', T + '/AndroidManifest.xml',
           '-I', FW, '-S', 'src/main/res']
    for n, _ in libs:
        if os.path.isdir(W + '/' + n + '/res'):
            cmd += ['-S', W + '/' + n + '/res']
    if os.path.isdir('src/main/assets'):
        cmd += ['-A', 'src/main/assets']
    sh(*cmd, '-J', GEN, '-F', T + '/resources.ap_', '--output-text-symbols', SYM)
    final = {}
    for line in open(SYM + '/R.txt'):
        t, ty, n, v = line.rstrip('\n').split(' ', 3)
        final[(ty, n)] = v
    done = {PKG}
    for n, pkg in libs:
        if pkg in done or not os.path.exists(W + '/' + n + '/R.txt'):
            continue
        done.add(pkg)
        r_java(pkg, [l.split(' ')[:3] for l in open(W + '/' + n + '/R.txt').read().splitlines() if l], final)
    sh('javac', '-nowarn', '-encoding', 'UTF-8', '-d', T + '/classes', *glob.glob(GEN + '/**/*.java', recursive=True))
    open(RCLS + '/' + stamp, 'w').close()


main()
