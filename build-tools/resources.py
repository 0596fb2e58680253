#!/usr/bin/env python3
"""Makes R for the app and its libraries with Debian's aapt (v1): the app's res first, then each AAR's res,
rewritten where aapt v1 can't read what was written for aapt2; writes target/res/resources.ap_ for
Robolectric and each library's R class from its R.txt with the ids of the final table."""
import glob, os, re, shutil, subprocess, xml.etree.ElementTree as ET

T = "target"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.rendania.rendania"
PLUGIN_PACKAGE = "com.dordavel.channel.plugin.android"  # the bundled plugin's R: the app's ids under its package
MAX_API = 29  # Debian's framework-res

def rewrite_values(text, macros):
    text = re.sub(r"<id name=(\"[^\"]+\")\s*/>", r'<item type="id" name=\1/>', text)
    text = re.sub(r"<id name=(\"[^\"]+\")\s*>\s*</id>", r'<item type="id" name=\1/>', text)
    text = re.sub(r"<macro name=\"[^\"]+\">[^<]*</macro>", "", text)
    text = re.sub(r"<dimen name=(\"[^\"]+\")>([^<]*%)</dimen>", r'<item type="dimen" format="fraction" name=\1>\2</item>', text)
    def styleable(m):
        seen, out = set(), []
        for a in re.finditer(r"<attr\b[^>]*?(/>|>.*?</attr>)", m.group(2), re.S):
            s = a.group(0)
            name = re.search(r'name="([^"]+)"', s).group(1)
            if name in seen or name == "android:lStar":
                continue
            seen.add(name)
            if name.startswith("android:"):
                s = re.sub(r'\s+format="[^"]*"', "", s)
            out.append(s)
        return m.group(1) + "\n".join(out) + "</declare-styleable>"
    text = re.sub(r"(<declare-styleable[^>]*>)(.*?)</declare-styleable>", styleable, text, flags=re.S)
    return text

def copy_res(src, dst):
    macros = {}
    for f in glob.glob(os.path.join(src, "values*", "*.xml")):
        for m in re.finditer(r"<macro name=\"([^\"]+)\">([^<]*)</macro>", open(f, encoding="utf-8").read()):
            macros[m.group(1)] = m.group(2).strip()
    for folder in sorted(os.listdir(src)):
        v = re.search(r"-v(\d+)(-|$)", folder)
        if v and int(v.group(1)) > MAX_API:
            continue
        for f in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, f)
            os.makedirs(os.path.join(dst, folder), exist_ok=True)
            if not f.endswith(".xml"):
                shutil.copy(path, os.path.join(dst, folder, f))
                continue
            text = open(path, encoding="utf-8").read()
            for _ in range(3):
                text = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
            text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
            if folder.startswith("values"):
                text = rewrite_values(text, macros)
            else:
                text = text.replace("@id/", "@+id/")
            open(os.path.join(dst, folder, f), "w", encoding="utf-8").write(text)

def read_symbols(path):
    table = {}
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            table[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return table

def main():
    aars = [p for p in open(f"{T}/aar-paths.txt").read().strip().split(":") if p]
    res_dirs, libs = ["src/main/res"], []
    for aar in aars:
        d = f"{T}/aar/{os.path.basename(aar)[:-4]}"
        if os.path.isdir(f"{d}/res") and os.listdir(f"{d}/res"):
            out = f"{T}/aar-res/{os.path.basename(d)}"
            if not os.path.isdir(out):
                copy_res(f"{d}/res", out)
            res_dirs.append(out)
        if os.path.exists(f"{d}/R.txt") and os.path.getsize(f"{d}/R.txt"):
            pkg = ET.parse(f"{d}/AndroidManifest.xml").getroot().get("package")
            libs.append((pkg, f"{d}/R.txt"))
    gen, out = f"{T}/generated-sources/r", f"{T}/res"
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen); os.makedirs(out, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch", "-M", "src/main/AndroidManifest.xml",
           "-I", FRAMEWORK, "-J", gen, "--output-text-symbols", out, "-F", f"{out}/resources.ap_"]
    for r in res_dirs:
        cmd += ["-S", r]
    if os.path.isdir("src/main/assets"):
        cmd += ["-A", "src/main/assets"]
    # aapt2 declares an attr that a styleable names without a format; aapt v1 wants it declared first
    extra = f"{T}/aar-res/undeclared-attrs/values"
    if os.path.isdir(extra):
        cmd += ["-S", os.path.dirname(extra)]
    run = subprocess.run(cmd, capture_output=True, text=True)
    missing = sorted(set(re.findall(r"unable to find attribute ([\w.]+)", run.stderr)))
    if run.returncode and missing and not os.path.isdir(extra):
        os.makedirs(extra)
        attrs = "".join(f'  <attr name="{a}" format="reference|string|dimension|integer|float|boolean|color|fraction" />\n' for a in missing)
        open(f"{extra}/attrs.xml", "w").write(f"<resources>\n{attrs}</resources>\n")
        run = subprocess.run(cmd + ["-S", os.path.dirname(extra)], capture_output=True, text=True)
    if run.returncode:
        raise SystemExit(run.stderr)
    final = read_symbols(f"{out}/R.txt")
    libs.append((PLUGIN_PACKAGE, f"{out}/R.txt"))
    done = {APP_PACKAGE}
    for pkg, rtxt in libs:
        if pkg in done:
            continue
        done.add(pkg)
        classes = {}
        for key in read_symbols(rtxt):
            if key in final:
                classes.setdefault(key[0], []).append((key[1], final[key]))
            elif key[0] == "styleable" and "_android_" in key[1] and ("styleable", key[1].replace("_android_", "_")) in final:
                # a platform attr newer than Debian's framework-res (android:lStar) was dropped from the
                # styleable: its index reads the library's own attr of that name
                classes.setdefault(key[0], []).append((key[1], final[("styleable", key[1].replace("_android_", "_"))]))
        body = [f"package {pkg};", "", "public final class R {"]
        for typ, fields in sorted(classes.items()):
            body.append(f"  public static final class {typ} {{")
            for name, (jtype, value) in fields:
                body.append(f"    public static final {jtype} {name} = {value};" if jtype == "int" else
                            f"    public static final int[] {name} = {value};")
            body.append("  }")
        body.append("}")
        os.makedirs(f"{gen}/{pkg.replace('.', '/')}", exist_ok=True)
        open(f"{gen}/{pkg.replace('.', '/')}/R.java", "w").write("\n".join(body) + "\n")
    write_plugin_bindings(gen)

def write_plugin_bindings(gen):
    """View binding classes for the plugin's layouts (res/layout/ch_*.xml), as Android's view binding
    makes them: one field per view with an id, typed by its tag."""
    ns = "{http://schemas.android.com/apk/res/android}"
    out = f"{gen}/{PLUGIN_PACKAGE.replace('.', '/')}/databinding"
    for path in sorted(glob.glob("src/main/res/layout/ch_*.xml")):
        name = os.path.basename(path)[:-4]
        cls = "".join(p.capitalize() for p in name.split("_")) + "Binding"
        root = ET.parse(path).getroot()
        def jtype(tag):
            return tag if "." in tag else ("android.view." if tag in ("View", "ViewStub", "SurfaceView") else "android.widget.") + tag
        fields = []
        for el in root.iter():
            vid = el.get(ns + "id", "")
            if vid.startswith("@+id/") and el is not root:
                n = vid[5:]
                fields.append((jtype(el.tag), "".join(w if i == 0 else w.capitalize() for i, w in enumerate(n.split("_"))), n))
        rt = jtype(root.tag)
        body = [f"package {PLUGIN_PACKAGE}.databinding;", "", "import android.view.LayoutInflater;", "import android.view.View;",
                "import android.view.ViewGroup;", "import androidx.viewbinding.ViewBinding;", "import " + PLUGIN_PACKAGE + ".R;", "",
                f"public final class {cls} implements ViewBinding {{", f"  private final {rt} rootView;"]
        body += [f"  public final {t} {f};" for t, f, _ in fields]
        body += [f"  private {cls}({rt} rootView) {{", "    this.rootView = rootView;"]
        body += [f"    this.{f} = rootView.findViewById(R.id.{n});" for _, f, n in fields]
        body += ["  }", f"  @Override public {rt} getRoot() {{ return rootView; }}",
                 f"  public static {cls} inflate(LayoutInflater inflater) {{ return inflate(inflater, null, false); }}",
                 f"  public static {cls} inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {{",
                 f"    View root = inflater.inflate(R.layout.{name}, parent, false);",
                 "    if (attachToParent) parent.addView(root);", "    return bind(root);", "  }",
                 f"  public static {cls} bind(View rootView) {{ return new {cls}(({rt}) rootView); }}", "}"]
        os.makedirs(out, exist_ok=True)
        open(f"{out}/{cls}.java", "w").write("\n".join(body) + "\n")

main()
