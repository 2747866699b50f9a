#!/usr/bin/env python3
"""What the AutoService annotation processor writes, for the Java and Kotlin sources of the build alike:
META-INF/services/<interface> files naming each class annotated @AutoService(<interface>) in the
compiled sources (ServiceLoader reads them). Usage: autoservice.py <build-src dir> <classes dir>."""
import os, re, sys

src, out = sys.argv[1], sys.argv[2]
ann = re.compile(r'@AutoService\s*\(\s*(?:value\s*=\s*)?[\[{]?\s*([\w.]+?)\s*(?:::class|\.class)')
decl = re.compile(r'\b(?:class|object)\s+(\w+)')
services = {}
for base, _, files in os.walk(src):
    for f in files:
        if not f.endswith(('.java', '.kt')):
            continue
        text = open(os.path.join(base, f), encoding='utf-8', errors='replace').read()
        if '@AutoService' not in text:
            continue
        pkg = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
        pkg = pkg.group(1) if pkg else ''
        imports = {m.group(1).rsplit('.', 1)[-1]: m.group(1) for m in re.finditer(r'^\s*import\s+([\w.]+)', text, re.M)}
        for m in ann.finditer(text):
            name = m.group(1)
            iface = imports.get(name, name if '.' in name else (pkg + '.' + name if pkg else name))
            cls = decl.search(text, m.end())
            if cls:
                services.setdefault(iface, []).append((pkg + '.' if pkg else '') + cls.group(1))
folder = os.path.join(out, 'META-INF', 'services')
os.makedirs(folder, exist_ok=True)
for old in os.listdir(folder):
    os.remove(os.path.join(folder, old))
for iface, impls in services.items():
    with open(os.path.join(folder, iface), 'w') as w:
        w.write(''.join(c + '\n' for c in sorted(impls)))
