#!/usr/bin/env python3
"""The Android part of the build, run from the project root by exec-maven-plugin at generate-sources
(see README "Build"). Reads target/aars.txt (each AAR dependency with its scope and file, written by
maven-dependency-plugin:list), then:
 1. unpacks each AAR's classes.jar (and libs/*.jar) into target/classes, or target/test-classes for
    test-scoped AARs, where Kotlin, javac and Surefire all find them;
 2. copies each main AAR's res/ to target/aar-res/<n>/res, rewritten where Debian's aapt (v1) cannot
    read it;
 3. runs aapt: R.java for the app and for every library package into target/generated-sources/r,
    compiled at once into target/classes, and the resource APK target/res.apk;
 4. writes com/android/tools/test_config.properties into target/test-classes for Robolectric;
 5. makes javac compile all Java again when a Kotlin source changed (javac's own check sees only .java).
Steps 1-2 run only when the AAR list changed, step 3 only when an input is newer than res.apk.
"""
import os, re, shutil, subprocess, sys, zipfile

APP_PACKAGE = 'com.utils.antivirustoolkit'
FRAMEWORK, FRAMEWORK_API = '/usr/share/android-framework-res/framework-res.apk', 29
MANIFEST, APP_RES, ASSETS = 'src/main/AndroidManifest.xml', 'src/main/res', 'src/main/assets'
T = 'target'
AAR_RES, GEN, APK = f'{T}/aar-res', f'{T}/generated-sources/r', f'{T}/res.apk'
STAGED_RES = f'{T}/app-res'
JAVAC_STATE = f'{T}/maven-status/maven-compiler-plugin'
KOTLIN_ROOTS = ['src/main/java', 'stubs', 'src/test/java']


def read_aars():
    """(scope, file) of each AAR; target/aars.txt lines look like g:a:aar:version:scope:/file.aar"""
    aars = []
    for line in open(f'{T}/aars.txt'):
        parts = line.strip().split(':', 5)
        if len(parts) == 6 and parts[2] == 'aar':
            aars.append((parts[4], parts[5].split(' -- ')[0]))  # a ' -- module m' note may follow
    return aars


def framework_attrs():
    dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True, check=True)
    return set(re.findall(r'spec resource 0x\w+ android:attr/(\w+)', dump.stdout))


def rewrite_values(text, known):
    """What aapt v1 cannot read in a values file."""
    text = re.sub(r'<id\s+(name="[^"]+")\s*/>', r'<item type="id" \1/>', text)
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    # an android: attr can be named in a styleable but not given a format (constraintlayout's translationX)
    text = re.sub(r'<attr format="[^"]+" (name="android:[^"]+")', r'<attr \1', text)
    # a styleable's android: attr newer than framework-res (core's android:lStar) becomes the local attr
    # android_X, so that R.styleable.<S>_android_X, which the library's code reads, still exists
    text = re.sub(r'<attr name="android:(\w+)"\s*/>', lambda m: m.group(0) if m.group(1) in known else
                  f'<attr name="android_{m.group(1)}" format="reference|string|integer|float|boolean|color|dimension"/>',
                  text)
    # a percentage in <dimen> (material's m3_fab_corner_size) must be spelled as a fraction item
    return re.sub(r'<dimen (name="[^"]+")>([\d.]+%)</dimen>', r'<item \1 type="dimen" format="fraction">\2</item>', text)


def usable(name):
    """A res/<dir>-vN for an API newer than framework-res names what aapt cannot find."""
    level = re.search(r'-v(\d+)[-/]', name)
    return not level or int(level.group(1)) <= FRAMEWORK_API


def copy_res(aar, dest, macros, known):
    """Copies res/ of one AAR to dest/res; returns the AAR's package, or None if it has no res."""
    names = [x for x in aar.namelist() if x.startswith('res/') and not x.endswith('/') and usable(x)]
    if not names:
        return None
    for name in names:
        data = aar.read(name)
        if name.endswith('.xml'):
            text = data.decode('utf-8')
            if name.startswith('res/values'):
                text = rewrite_values(text, known)
            else:  # aapt v1 wants an id declared before it is named: @+id declares it where first seen
                text = text.replace('"@id/', '"@+id/')
            data = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text).encode('utf-8')
        out = os.path.join(dest, name)
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, 'wb') as f:
            f.write(data)
    return re.search(r'package="([^"]+)"', aar.read('AndroidManifest.xml').decode('utf-8')).group(1)


def prepare_aars(aars):
    # a changed AAR list may leave classes of old versions behind: start those outputs afresh
    for d in (AAR_RES, f'{T}/classes', f'{T}/test-classes', JAVAC_STATE):
        shutil.rmtree(d, ignore_errors=True)
    zips = [(scope, zipfile.ZipFile(path)) for scope, path in aars]
    known = framework_attrs()
    macros = {}  # material's <macro name="m">v</macro>: each @macro/m becomes v
    for _, aar in zips:
        for name in aar.namelist():
            if name.startswith('res/values') and name.endswith('.xml'):
                macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', aar.read(name).decode('utf-8')))
    packages = []
    for n, (scope, aar) in enumerate(zips):
        dest = f'{T}/test-classes' if scope == 'test' else f'{T}/classes'
        for name in aar.namelist():
            if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                with zipfile.ZipFile(aar.open(name)) as jar:
                    jar.extractall(dest, [x for x in jar.namelist() if not x.startswith('META-INF/MANIFEST')])
        package = None if scope == 'test' else copy_res(aar, f'{AAR_RES}/{n}', macros, known)
        if package:
            packages.append(f'{n} {package}\n')
    with open(f'{AAR_RES}/packages.txt', 'w') as f:
        f.writelines(packages)


def newest(paths):
    """Latest change under paths; a folder's own time counts, so that a deleted file counts too."""
    times = [os.path.getmtime(p) for p in paths if os.path.isfile(p)]
    for top in paths:
        for root, _, files in os.walk(top):
            times += [os.path.getmtime(root)] + [os.path.getmtime(os.path.join(root, f)) for f in files]
    return max(times)


def run_aapt():
    packages = [line.split() for line in open(f'{AAR_RES}/packages.txt')]
    r_class = f'{T}/classes/{APP_PACKAGE.replace(".", "/")}/R.class'
    if os.path.exists(APK) and os.path.exists(r_class) and os.path.getmtime(APK) >= newest([MANIFEST, APP_RES, ASSETS, f'{AAR_RES}/packages.txt']):
        return
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    graphs = stage_app_res()
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST, '-S', STAGED_RES]
    for n, _ in packages:
        cmd += ['-S', f'{AAR_RES}/{n}/res']
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    cmd += ['-I', FRAMEWORK, '-J', GEN, '-F', APK,
            '--extra-packages', ':'.join(sorted({p for _, p in packages} - {APP_PACKAGE}))]
    subprocess.run(cmd, check=True)
    add_navigation_class(graphs)
    compile_r()


def compile_r():
    """The R classes (about 50 packages, 135 MB of source) are compiled here, once per resource
    change, into target/classes, rather than by Kotlin and javac on every build."""
    sources = [os.path.join(root, f) for root, _, files in os.walk(GEN) for f in files if f.endswith('.java')]
    with open(f'{T}/r-sources.txt', 'w') as f:
        f.writelines(f'{s}\n' for s in sources)
    subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-d', f'{T}/classes', f'@{T}/r-sources.txt'], check=True)


def stage_app_res():
    """aapt v1 knows no res/navigation: the app's res is staged with each graph under xml/, and, as
    for the AARs, an id named before it is declared is declared where first seen."""
    shutil.rmtree(STAGED_RES, ignore_errors=True)
    shutil.copytree(APP_RES, STAGED_RES)
    for root, _, files in os.walk(STAGED_RES):
        for f in files:
            path = os.path.join(root, f)
            if f.endswith('.xml') and not os.path.basename(root).startswith('values'):
                text = open(path, encoding='utf-8').read()
                with open(path, 'w', encoding='utf-8') as out:
                    out.write(text.replace('"@id/', '"@+id/'))
    nav = f'{STAGED_RES}/navigation'
    graphs = sorted(f[:-4] for f in os.listdir(nav) if f.endswith('.xml')) if os.path.isdir(nav) else []
    if graphs:
        os.makedirs(f'{STAGED_RES}/xml', exist_ok=True)
        for g in graphs:
            shutil.move(f'{nav}/{g}.xml', f'{STAGED_RES}/xml/{g}.xml')
        os.rmdir(nav)
    return graphs


def add_navigation_class(graphs):
    """R.navigation.<graph> names the id the graph got as an xml resource."""
    if not graphs:
        return
    path = f'{GEN}/{APP_PACKAGE.replace(".", "/")}/R.java'
    text = open(path).read()
    xml = text[text.index('public static final class xml {'):]
    ids = {g: re.search(rf'public static final int {g}=(0x\w+);', xml).group(1) for g in graphs}
    block = '    public static final class navigation {\n' + ''.join(
        f'        public static final int {g}={v};\n' for g, v in ids.items()) + '    }\n'
    with open(path, 'w') as f:
        f.write(text[:text.rstrip().rindex('}')] + block + '}\n')


def write_test_config():
    props = {'android_merged_manifest': os.path.abspath(MANIFEST), 'android_resource_apk': os.path.abspath(APK),
             'android_custom_package': APP_PACKAGE}
    if os.path.isdir(ASSETS):
        props['android_merged_assets'] = os.path.abspath(ASSETS)
    out = f'{T}/test-classes/com/android/tools/test_config.properties'
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, 'w') as f:
        f.writelines(f'{k}={v}\n' for k, v in props.items())


def recompile_java_after_kotlin():
    state = ''.join(f'{p} {os.path.getmtime(p)}\n' for top in KOTLIN_ROOTS for root, _, files in sorted(os.walk(top))
                    for p in sorted(os.path.join(root, f) for f in files if f.endswith('.kt')))
    stamp = f'{T}/kotlin-sources.txt'
    if not os.path.exists(stamp) or open(stamp).read() != state:
        shutil.rmtree(JAVAC_STATE, ignore_errors=True)  # no state: maven-compiler-plugin compiles all
        with open(stamp, 'w') as f:
            f.write(state)


def main():
    if not os.path.exists(FRAMEWORK) or not shutil.which('aapt'):
        sys.exit('aapt or framework-res.apk missing: apt-get install aapt android-framework-res')
    aars = read_aars()
    listing, stamp = ''.join(f'{s} {p}\n' for s, p in aars), f'{AAR_RES}/aars.txt'
    if not os.path.exists(stamp) or open(stamp).read() != listing:
        prepare_aars(aars)
        with open(stamp, 'w') as f:
            f.write(listing)
    run_aapt()
    write_test_config()
    recompile_java_after_kotlin()


if __name__ == '__main__':
    main()
