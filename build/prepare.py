#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (Maven puts no AAR on a classpath).

Unpacks each AAR that maven-dependency-plugin copied: classes.jar and libs/*.jar go into
target/classes (test-only AARs into target/test-classes), res/ is patched where Debian's aapt v1
rejects it, then aapt compiles the app's resources with the libraries' as overlays, writes R
for the app and for every library package that has resources, and Robolectric's test config.
"""
import os, re, subprocess, sys, zipfile, glob

base = os.path.abspath(sys.argv[1])
target = os.path.abspath(sys.argv[2]) if len(sys.argv) > 2 else os.path.join(base, "target")
unpacked = os.path.join(target, "aar-unpacked")
gen = os.path.join(target, "generated-sources", "r")
framework = "/usr/share/android-framework-res/framework-res.apk"
manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")


def unpack(aar, classes_out):
    name = os.path.basename(aar)[:-4]
    d = os.path.join(unpacked, name)
    if not os.path.isdir(d):
        with zipfile.ZipFile(aar) as z:
            z.extractall(d)
        patch_res(os.path.join(d, "res"))
    stamp = os.path.join(d, ".extracted-" + os.path.basename(classes_out))
    if not os.path.exists(stamp):
        for jar in [os.path.join(d, "classes.jar")] + glob.glob(os.path.join(d, "libs", "*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes_out)
        open(stamp, "w").close()
    return d


def patch_res(res):
    """Rewrites what aapt v1 rejects in resources shipped by newer AARs."""
    if not os.path.isdir(res):
        return
    for root, _, files in os.walk(res):
        values = os.path.basename(root).startswith("values")
        for f in files:
            if not f.endswith(".xml"):
                continue
            p = os.path.join(root, f)
            text = open(p, encoding="utf-8").read()
            new = text
            if values:
                new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
                new = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', new)

                def strip_format(m):
                    t = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', m.group(0))
                    return re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', t)
                new = re.sub(r'<declare-styleable.*?</declare-styleable>', strip_format, new, flags=re.S)
            else:
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                open(p, "w", encoding="utf-8").write(new)


def package_of(d):
    m = open(os.path.join(d, "AndroidManifest.xml"), encoding="utf-8").read()
    return re.search(r'package="([^"]+)"', m).group(1)


def main():
    classes = os.path.join(target, "classes")
    test_classes = os.path.join(target, "test-classes")
    os.makedirs(classes, exist_ok=True)
    os.makedirs(test_classes, exist_ok=True)
    main_aars = sorted(glob.glob(os.path.join(target, "aars", "main", "*.aar")))
    main_names = {os.path.basename(a) for a in main_aars}
    libs = [unpack(a, classes) for a in main_aars]
    for a in sorted(glob.glob(os.path.join(target, "aars", "test", "*.aar"))):
        if os.path.basename(a) not in main_names:
            unpack(a, test_classes)

    # The story SDK stand-in reads its drawables through its own R package, as its AAR would.
    res_args, packages = [], ["com.bytedance.sdk.nov.novsdk_core"]
    for d in libs:
        if os.path.isdir(os.path.join(d, "res")):
            res_args += ["-S", os.path.join(d, "res")]
        rtxt = os.path.join(d, "R.txt")
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            packages.append(package_of(d))
    os.makedirs(gen, exist_ok=True)
    apk = os.path.join(target, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest,
           "-S", os.path.join(base, "src", "main", "res")] + res_args + [
           "-I", framework, "-J", gen, "-F", apk]
    assets = os.path.join(base, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    if packages:
        cmd += ["--extra-packages", ":".join(sorted(set(packages)))]
    subprocess.run(cmd, check=True)

    cfg = os.path.join(test_classes, "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(cfg), exist_ok=True)
    with open(cfg, "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.ralrevel.aikan\n"
                % (manifest, apk))


main()
