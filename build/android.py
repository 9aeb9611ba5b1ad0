#!/usr/bin/env python3
"""The Android steps of the Maven build, done here because no Maven plugin does them without Gradle.

  android.py unpack <libs target>   unpack each AAR that libs/pom.xml copied: res/, R.txt and manifest to
                                    aar/<name>/, classes to classes/ (test-only AARs to test-aar-classes/)
  android.py app <app target>       stage the sources that are in the build (all but build/excluded-sources.txt),
                                    link src/main/res with the libraries' res/ by Debian's aapt, write R for the
                                    app and for each library package, the view binding classes of the layouts
                                    that have none in the sources, and Robolectric's test_config.properties
"""
import os
import re
import shutil
import subprocess
import sys
import xml.etree.ElementTree as ET
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
PACKAGE = "jp.co.jalrelin.exreserve"
SRC = os.path.join(ROOT, "src", "main", "java")
RES = os.path.join(ROOT, "src", "main", "res")
ASSETS = os.path.join(ROOT, "src", "main", "assets")
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID_NS = "http://schemas.android.com/apk/res/android"
TOOLS_NS = "http://schemas.android.com/tools"
POM_NS = "{http://maven.apache.org/POM/4.0.0}"


# ---------------------------------------------------------------------------------------------- unpack

def unpack(target):
    for files, classes in (("aar-files", "classes"), ("test-aar-files", "test-aar-classes")):
        folder = os.path.join(target, files)
        if not os.path.isdir(folder):
            continue
        os.makedirs(os.path.join(target, classes), exist_ok=True)
        for name in sorted(os.listdir(folder)):
            if not name.endswith(".aar"):
                continue
            out = os.path.join(target, "aar", name[:-4])
            if os.path.isdir(out):
                continue
            with zipfile.ZipFile(os.path.join(folder, name)) as aar:
                aar.extractall(out)
            jars = [os.path.join(out, "classes.jar")]
            libs = os.path.join(out, "libs")
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
            for jar in jars:
                if os.path.isfile(jar):
                    with zipfile.ZipFile(jar) as z:
                        for entry in z.namelist():
                            if entry.endswith((".class", ".kotlin_module")):
                                z.extract(entry, os.path.join(target, classes))


# ------------------------------------------------------------------------------------------- sources

def excluded_sources():
    """build/excluded-sources.txt: sources not in the build yet; a res/layout/x.xml line keeps x's binding out."""
    excluded = set()
    with open(os.path.join(ROOT, "build", "excluded-sources.txt"), encoding="utf-8") as f:
        for line in f:
            line = line.split("#", 1)[0].strip()
            if line:
                excluded.add(line)
    return excluded


def stage_sources(target):
    excluded = set(e for e in excluded_sources() if not e.startswith("res/"))
    out = os.path.join(target, "staged-src")
    shutil.rmtree(out, ignore_errors=True)
    compiled = []
    for folder, _, files in os.walk(SRC):
        for name in files:
            path = os.path.join(folder, name)
            rel = os.path.relpath(path, SRC)
            if not name.endswith((".kt", ".java")) or rel in excluded:
                continue
            dest = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copyfile(path, dest)
            compiled.append(rel)
    unknown = excluded - set(os.path.relpath(os.path.join(d, n), SRC) for d, _, fs in os.walk(SRC) for n in fs)
    if unknown:
        sys.exit("build/excluded-sources.txt names files that don't exist: " + ", ".join(sorted(unknown)))
    with open(os.path.join(target, "compiled-sources.txt"), "w", encoding="utf-8") as f:
        f.write("\n".join(sorted(compiled)) + "\n")
    print("android.py: compiling %d sources, %d left out (build/excluded-sources.txt)" % (len(compiled), len(excluded)))


# --------------------------------------------------------------------------------- library resources

def library_aars(target):
    """The AARs of libs/pom.xml in its order (a library before the ones it uses), as unpacked folders."""
    pom = ET.parse(os.path.join(ROOT, "libs", "pom.xml")).getroot()
    aar_root = os.path.join(ROOT, "libs", "target", "aar")
    result = []
    for dep in pom.iter(POM_NS + "dependency"):
        if dep.findtext(POM_NS + "type") != "aar" or dep.findtext(POM_NS + "scope") == "test":
            continue
        name = "%s-%s" % (dep.findtext(POM_NS + "artifactId"), dep.findtext(POM_NS + "version"))
        folder = os.path.normpath(os.path.join(aar_root, name))
        if not os.path.isdir(folder):
            sys.exit("android.py: %s is not unpacked; build the libs module first" % folder)
        result.append((name, folder))
    return result


def api_level(qualifiers):
    m = re.search(r"(?:^|-)v(\d+)$", qualifiers)
    return int(m.group(1)) if m else 0


def rewrite_values(text, macros, fractions):
    """What Debian's aapt (Android 10) can't read in newer libraries' values, said in the old way."""
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<macro\s+name=\"[^\"]+\"\s*>[^<]*</macro>", "", text)
    text = re.sub(r"<attr\s[^>]*name=\"android:[^>]*>",
                  lambda m: re.sub(r"\s+format=\"[^\"]*\"", "", m.group(0)), text)
    text = re.sub(r"<dimen\s+name=\"([^\"]+)\"\s*>\s*([0-9.]+%)\s*</dimen>", r'<item type="fraction" name="\1">\2</item>', text)
    for name in fractions:
        text = text.replace("@dimen/%s<" % name, "@fraction/%s<" % name)
    text = text.replace('name="android:lStar"', 'name="lStar"')

    def dedupe(m):
        seen, out = set(), []
        for line in m.group(0).split("\n"):
            a = re.search(r"<attr\s[^>]*name=\"([^\"]+)\"[^>]*/>", line)
            if a and a.group(1) in seen:
                continue
            if a:
                seen.add(a.group(1))
            out.append(line)
        return "\n".join(out)

    text = re.sub(r"<declare-styleable[^>]*>.*?</declare-styleable>", dedupe, text, flags=re.S)
    for name, value in macros.items():
        text = text.replace("@macro/" + name, value)
    return text


def prepare_library_res(target, aars):
    out_root = os.path.join(target, "lib-res")
    shutil.rmtree(out_root, ignore_errors=True)
    dirs = []
    ids = set()
    declared_ids = set()
    for name, folder in aars:
        res = os.path.join(folder, "res")
        if not os.path.isdir(res) or not os.listdir(res):
            continue
        macros, fractions = {}, set()
        for sub in os.listdir(res):
            if sub.startswith("values"):
                for f in os.listdir(os.path.join(res, sub)):
                    with open(os.path.join(res, sub, f), encoding="utf-8") as h:
                        for m in re.finditer(r"<macro\s+name=\"([^\"]+)\"\s*>([^<]*)</macro>", h.read()):
                            macros[m.group(1)] = m.group(2).strip()
                        h.seek(0)
                        fractions.update(re.findall(r"<dimen\s+name=\"([^\"]+)\"\s*>\s*[0-9.]+%\s*</dimen>", h.read()))
        out = os.path.join(out_root, name)
        for sub in sorted(os.listdir(res)):
            if api_level(sub) >= 30:
                continue
            os.makedirs(os.path.join(out, sub), exist_ok=True)
            for f in os.listdir(os.path.join(res, sub)):
                src = os.path.join(res, sub, f)
                dest = os.path.join(out, sub, f)
                if not f.endswith(".xml"):
                    shutil.copyfile(src, dest)
                    continue
                with open(src, encoding="utf-8") as h:
                    text = h.read()
                if sub.startswith("values"):
                    text = rewrite_values(text, macros, fractions)
                    declared_ids.update(re.findall(r"<item\s+type=\"id\"\s+name=\"([^\"]+)\"", text))
                else:
                    text = re.sub(r"\s+android:lStar=\"[^\"]*\"", "", text)
                    for m in re.finditer(r"@macro/([A-Za-z0-9_.]+)", text):
                        text = text.replace(m.group(0), macros.get(m.group(1), m.group(0)))
                ids.update(re.findall(r"\"@id/([A-Za-z0-9_.]+)\"", text))
                with open(dest, "w", encoding="utf-8") as h:
                    h.write(text)
        dirs.append(out)
    # ids that are referred to before (or without) their @+id, and the private stand-in of API 31's android:lStar
    extra = os.path.join(out_root, "declared", "values")
    os.makedirs(extra)
    with open(os.path.join(extra, "declared.xml"), "w", encoding="utf-8") as h:
        h.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for i in sorted(ids - declared_ids):
            h.write('    <item type="id" name="%s"/>\n' % i)
        h.write('    <attr name="lStar" format="float"/>\n</resources>\n')
    dirs.append(os.path.dirname(extra))
    return dirs


# -------------------------------------------------------------------------------------------- linking

def link(target, lib_dirs):
    gen = os.path.join(target, "generated-sources", "android")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    symbols = os.path.join(target, "symbols")
    os.makedirs(symbols, exist_ok=True)
    apk = os.path.join(target, "resources.apk")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-S", RES]
    for d in lib_dirs:
        cmd += ["-S", d]
    cmd += ["-I", FRAMEWORK, "-J", gen, "--output-text-symbols", symbols, "-F", apk]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit("android.py: aapt failed")
    return gen, os.path.join(symbols, "R.txt"), apk


def read_symbols(path):
    table = {}
    with open(path, encoding="utf-8") as f:
        for line in f:
            parts = line.rstrip("\n").split(" ", 3)
            if len(parts) == 4:
                table[(parts[1], parts[2])] = (parts[0], parts[3])
    return table


def library_r_classes(gen, app_symbols, aars):
    packages = {}
    for _, folder in aars:
        rtxt = os.path.join(folder, "R.txt")
        manifest = os.path.join(folder, "AndroidManifest.xml")
        if not os.path.isfile(rtxt) or os.path.getsize(rtxt) == 0 or not os.path.isfile(manifest):
            continue
        package = ET.parse(manifest).getroot().get("package")
        if not package or package == PACKAGE:
            continue
        entries = packages.setdefault(package, {})
        with open(rtxt, encoding="utf-8") as f:
            for line in f:
                parts = line.split(" ", 3)
                if len(parts) == 4:
                    entries[(parts[1], parts[2])] = parts[0]
    for package, entries in packages.items():
        by_type = {}
        for (kind, name), java_type in sorted(entries.items()):
            found = app_symbols.get((kind, name))
            if found is None and "_android_" in name:
                found = app_symbols.get((kind, name.replace("_android_", "_")))
            if found is None:
                continue
            by_type.setdefault(kind, []).append((found[0], name, found[1]))
        folder = os.path.join(gen, *package.split("."))
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, "R.java"), "w", encoding="utf-8") as h:
            h.write("/* Written by build/android.py: the library's own R.txt symbols with the app's ids. */\n")
            h.write("package %s;\n\npublic final class R {\n" % package)
            for kind in sorted(by_type):
                h.write("  public static final class %s {\n" % kind)
                for java_type, name, value in by_type[kind]:
                    h.write("    public static final %s %s = %s;\n" % (java_type, name, value))
                h.write("  }\n")
            h.write("}\n")


# ------------------------------------------------------------------------------------- view bindings

WIDGET_PACKAGES = {"View": "android.view", "ViewStub": "android.view", "SurfaceView": "android.view",
                   "TextureView": "android.view", "WebView": "android.webkit"}


def camel(name, upper):
    parts = [p for p in re.split(r"[_\W]+", name) if p]
    text = "".join(p[:1].upper() + p[1:] for p in parts)
    return text if upper else text[:1].lower() + text[1:]


def view_class(element):
    tag = element.get("class") if element.tag == "view" else element.tag
    if "." in tag:
        return tag
    return "%s.%s" % (WIDGET_PACKAGES.get(tag, "android.widget"), tag)


def binding_fields(root):
    fields = []

    def walk(el):
        for child in el:
            vid = child.get("{%s}id" % ANDROID_NS)
            if child.tag == "include":
                if vid:
                    layout = child.get("layout").split("/")[-1]
                    fields.append((camel(vid.split("/")[-1], False), vid.split("/")[-1],
                                   camel(layout, True) + "Binding", True))
                continue
            if child.tag in ("fragment", "requestFocus", "tag"):
                continue
            if vid and vid.startswith("@+id/"):
                fields.append((camel(vid[5:], False), vid[5:], view_class(child), False))
            walk(child)

    walk(root)
    return fields


def write_binding(folder, layout, root):
    cls = camel(layout, True) + "Binding"
    root_type = view_class(root)
    fields = binding_fields(root)
    root_id = root.get("{%s}id" % ANDROID_NS)
    members = []
    if root_id and root_id.startswith("@+id/"):
        members.append((camel(root_id[5:], False), root_type))
    members += [(f, t) for f, _, t, _ in fields]
    root_field = "rootView_" if any(f == "rootView" for f, _ in members) else "rootView"
    lines = ["package %s.databinding;" % PACKAGE, "",
             "/* Written by build/android.py from res/layout/%s.xml, as Android's view binding does. */" % layout,
             "public final class %s implements androidx.viewbinding.ViewBinding {" % cls,
             "  @androidx.annotation.NonNull", "  private final %s %s;" % (root_type, root_field)]
    for f, t in members:
        lines += ["", "  @androidx.annotation.NonNull", "  public final %s %s;" % (t, f)]
    params = ", ".join(["%s %s" % (root_type, root_field)] + ["%s %s" % (t, f) for f, t in members])
    lines += ["", "  private %s(%s) {" % (cls, params), "    this.%s = %s;" % (root_field, root_field)]
    lines += ["    this.%s = %s;" % (f, f) for f, _ in members]
    lines += ["  }", "", "  @Override", "  @androidx.annotation.NonNull",
              "  public %s getRoot() {" % root_type, "    return %s;" % root_field, "  }", "",
              "  @androidx.annotation.NonNull",
              "  public static %s inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {" % cls,
              "    return inflate(inflater, null, false);", "  }", "",
              "  @androidx.annotation.NonNull",
              "  public static %s inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater," % cls,
              "      @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {",
              "    android.view.View root = inflater.inflate(%s.R.layout.%s, parent, false);" % (PACKAGE, layout),
              "    if (attachToParent) {", "      parent.addView(root);", "    }",
              "    return bind(root);", "  }", "",
              "  @androidx.annotation.NonNull",
              "  public static %s bind(@androidx.annotation.NonNull android.view.View rootView) {" % cls]
    indent = "      " if fields else "    "
    body = []
    if root_id and root_id.startswith("@+id/") and camel(root_id[5:], False) != "rootView":
        body.append("%s%s %s = (%s) rootView;" % (indent, root_type, camel(root_id[5:], False), root_type))
    for f, vid, t, include in fields:
        body.append("      id = %s.R.id.%s;" % (PACKAGE, vid))
        if include:
            body += ["      android.view.View %sView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);" % f,
                     "      if (%sView == null) {" % f, "        break missingId;", "      }",
                     "      %s %s = %s.bind(%sView);" % (t, f, t, f)]
        else:
            body += ["      %s %s = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);" % (t, f),
                     "      if (%s == null) {" % f, "        break missingId;", "      }"]
    args = ", ".join(["(%s) rootView" % root_type] + ["(%s) rootView" % t if f == "rootView" else f for f, t in members])
    body.append("%sreturn new %s(%s);" % (indent, cls, args))
    if fields:
        body = ["    int id;", "    missingId: {"] + body + [
            "    }", "    String missingId = rootView.getResources().getResourceName(id);",
            "    throw new NullPointerException(\"Missing required view with ID: \".concat(missingId));"]
    lines += body + ["  }", "}", ""]
    with open(os.path.join(folder, cls + ".java"), "w", encoding="utf-8") as h:
        h.write("\n".join(lines))


def view_bindings(gen):
    folder = os.path.join(gen, *PACKAGE.split("."), "databinding")
    os.makedirs(folder, exist_ok=True)
    present = os.path.join(SRC, *PACKAGE.split("."), "databinding")
    layouts = os.path.join(RES, "layout")
    if not os.path.isdir(layouts):
        return
    excluded = excluded_sources()
    for f in sorted(os.listdir(layouts)):
        layout = f[:-4]
        if os.path.isfile(os.path.join(present, camel(layout, True) + "Binding.java")) or "res/layout/" + f in excluded:
            continue
        root = ET.parse(os.path.join(layouts, f)).getroot()
        if root.get("{%s}viewBindingIgnore" % TOOLS_NS) == "true" or root.tag == "merge":
            continue
        write_binding(folder, layout, root)


# ------------------------------------------------------------------------------------------------ app

def app(target):
    stage_sources(target)
    aars = library_aars(target)
    gen, rtxt, apk = link(target, prepare_library_res(target, aars))
    library_r_classes(gen, read_symbols(rtxt), aars)
    view_bindings(gen)
    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as h:
        h.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (MANIFEST, os.path.abspath(apk), PACKAGE))


if __name__ == "__main__":
    {"unpack": unpack, "app": app}[sys.argv[1]](os.path.abspath(sys.argv[2]))
