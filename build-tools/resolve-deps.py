#!/usr/bin/env python3
"""Resolves the Android libraries in build-tools/libraries.txt (group:artifact:version, one a line) to one
flat list, the highest version any module asks for (as Gradle picks), and writes it between the markers
in pom.xml, each with its real type and a *:* exclusion (Maven can't read AndroidX's POMs itself)."""
import json, os, re, sys, urllib.request, xml.etree.ElementTree as ET

REPO = os.environ.get("MAVEN_REPO_URL", "https://repo.maven.apache.org/maven2")
CACHE = os.path.expanduser("~/.cache/resolve-deps")
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))

def fetch(g, a, v, ext):
    path = f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.{ext}"
    local = os.path.join(CACHE, path)
    if os.path.exists(local):
        return open(local, "rb").read() or None
    try:
        data = urllib.request.urlopen(f"{REPO}/{path}", timeout=60).read()
    except Exception:
        data = b""
    os.makedirs(os.path.dirname(local), exist_ok=True)
    open(local, "wb").write(data)
    return data or None

def vkey(v):
    return [(int(p) if p.isdigit() else -1, p) for p in re.split(r"[.\-]", v)]

def variant_of(mod):
    vs = mod.get("variants", [])
    def score(x):
        at = x.get("attributes", {})
        if at.get("org.gradle.usage") != "java-runtime" or at.get("org.gradle.category", "library") != "library":
            return -1
        if at.get("org.gradle.docstype"):
            return -1
        plat = at.get("org.jetbrains.kotlin.platform.type")
        return {"androidJvm": 3, "jvm": 2, None: 1}.get(plat, -1)
    best = max(vs, key=score, default=None)
    return best if best is not None and score(best) >= 0 else None

def ver(d):
    v = d.get("version", {})
    return v.get("strictly") or v.get("requires") or v.get("prefer")

NS = "{http://maven.apache.org/POM/4.0.0}"
def pom_info(g, a, v, depth=0):
    data = fetch(g, a, v, "pom")
    if not data:
        return {}, [], "jar"
    root = ET.fromstring(data)
    props, mgmt = {"project.version": v, "pom.version": v, "project.groupId": g}, {}
    parent = root.find(NS + "parent")
    if parent is not None and depth < 5:
        pg, pa, pv = (parent.find(NS + t).text for t in ("groupId", "artifactId", "version"))
        pprops, pmgmt, _ = pom_info_full(pg, pa, pv, depth + 1)
        props.update(pprops); mgmt.update(pmgmt)
        props["project.parent.version"] = pv
        props.update({"project.version": v, "pom.version": v, "project.groupId": g})
    for p in root.findall(f"{NS}properties/*"):
        props[p.tag.replace(NS, "")] = (p.text or "").strip()
    sub = lambda s: re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s or "")
    for d in root.findall(f"{NS}dependencyManagement/{NS}dependencies/{NS}dependency"):
        mgmt[(sub(d.findtext(NS + "groupId")), sub(d.findtext(NS + "artifactId")))] = sub(d.findtext(NS + "version"))
    deps = []
    for d in root.findall(f"{NS}dependencies/{NS}dependency"):
        if d.findtext(NS + "scope") in ("test", "provided", "system") or d.findtext(NS + "optional") == "true":
            continue
        dg, da = sub(d.findtext(NS + "groupId")), sub(d.findtext(NS + "artifactId"))
        dv = sub(d.findtext(NS + "version")) or mgmt.get((dg, da))
        dv = (dv or "").strip("[]()").split(",")[0]
        if dv:
            deps.append((dg, da, dv))
    return props, deps, root.findtext(NS + "packaging") or "jar"

def pom_info_full(g, a, v, depth):
    props, _, _ = pom_info(g, a, v, depth)
    data = fetch(g, a, v, "pom")
    mgmt = {}
    if data:
        root = ET.fromstring(data)
        sub = lambda s: re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s or "")
        for d in root.findall(f"{NS}dependencyManagement/{NS}dependencies/{NS}dependency"):
            mgmt[(sub(d.findtext(NS + "groupId")), sub(d.findtext(NS + "artifactId")))] = sub(d.findtext(NS + "version"))
    return props, mgmt, None

def describe(g, a, v):
    """(deps, file type, redirect) of one module."""
    mod = fetch(g, a, v, "module")
    if mod:
        m = json.loads(mod)
        var = variant_of(m)
        if var is not None:
            if "available-at" in var:
                r = var["available-at"]
                return [], None, (r["group"], r["module"], r["version"])
            deps = [(d["group"], d["module"], ver(d)) for d in var.get("dependencies", []) if ver(d)]
            files = [f["name"] for f in var.get("files", [])]
            typ = "aar" if any(f.endswith(".aar") for f in files) else ("jar" if files else None)
            return deps, typ, None
    _, deps, packaging = pom_info(g, a, v)
    typ = "aar" if packaging == "aar" else ("pom" if packaging == "pom" else "jar")
    return deps, typ, None

def main():
    pinned, wanted = {}, []
    for line in open(os.path.join(ROOT, "build-tools/libraries.txt")):
        line = line.split("#")[0].strip()
        if not line:
            continue
        g, a, v = line.lstrip("=").split(":")
        wanted.append((g, a, v))
        if line.startswith("="):
            pinned[(g, a)] = v
    chosen, types, seen = {}, {}, set()
    queue = list(wanted)
    while queue:
        g, a, v = queue.pop()
        if (g, a) in pinned:
            v = pinned[(g, a)]
        if (g, a) in chosen and vkey(chosen[(g, a)]) >= vkey(v):
            continue
        chosen[(g, a)] = v
        deps, typ, redirect = describe(g, a, v)
        if redirect:
            types[(g, a)] = None
            queue.append(redirect)
            continue
        types[(g, a)] = typ
        queue.extend(deps)
    skip = {l.strip() for l in open(os.path.join(ROOT, "build-tools/skip.txt")) if l.strip() and not l.startswith("#")} \
        if os.path.exists(os.path.join(ROOT, "build-tools/skip.txt")) else set()
    out = []
    for (g, a), v in sorted(chosen.items()):
        t = types.get((g, a))
        if not t or t == "pom" or f"{g}:{a}" in skip:
            continue
        out.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                   + (f"<type>{t}</type>" if t != "jar" else "")
                   + "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
    pom = open(os.path.join(ROOT, "pom.xml")).read()
    begin, end = "<!-- resolved libraries: begin -->", "<!-- resolved libraries: end -->"
    i, j = pom.index(begin) + len(begin), pom.index(end)
    open(os.path.join(ROOT, "pom.xml"), "w").write(pom[:i] + "\n" + "\n".join(out) + "\n    " + pom[j:])
    print(f"{len(out)} libraries", file=sys.stderr)

main()
