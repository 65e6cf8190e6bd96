#!/usr/bin/env python3
"""Rewrites unzipped AAR res trees in place so that Debian's aapt (v1) accepts them.

usage: fix-aar-res.py EXTRA_RES_DIR APP_RES_DIR RES_DIR...

- <id name=".."/> (aapt2 syntax) becomes <item type="id" name=".."/>
- <attr name="android:x" format=".."/> inside a styleable loses its format
- <macro> values are inlined where @macro/x is used, and the definitions dropped
- <dimen>30%</dimen> becomes a fraction item
- android:lStar in styleables becomes the app attr android_lStar; android:lStar="" attributes go
- <aapt:attr> inline resources are moved into sibling files
- -v30 and newer resource folders are deleted (they need API 30+ framework symbols)
EXTRA_RES_DIR/values gets the android_lStar attr and an ids.xml declaring every @id/x that any tree
(the given ones and APP_RES_DIR, which is only read) references, since aapt v1 rejects forward id references.
"""
import os, re, shutil, sys

extra, app, trees = sys.argv[1], sys.argv[2], sys.argv[3:]

def qualified_api(d):
    m = re.search(r'-v(\d+)(?:-|$)', d)
    return int(m.group(1)) if m else 0

# 1. drop -v30+ folders
for t in trees:
    if not os.path.isdir(t):
        continue
    for d in os.listdir(t):
        if qualified_api(d) >= 30:
            shutil.rmtree(os.path.join(t, d))

# 2. collect macros
macros = {}
MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
for t in trees:
    for root, _, files in os.walk(t):
        if os.path.basename(root).startswith('values'):
            for f in files:
                if f.endswith('.xml'):
                    for n, v in MACRO.findall(open(os.path.join(root, f), encoding='utf-8').read()):
                        macros[n] = v.strip()

def resolve(v, depth=0):
    m = re.fullmatch(r'@macro/(\S+)', v)
    if m and depth < 20 and m.group(1) in macros:
        return resolve(macros[m.group(1)], depth + 1)
    return v


import xml.etree.ElementTree as ET
NS = {'android': 'http://schemas.android.com/apk/res/android', 'app': 'http://schemas.android.com/apk/res-auto',
      'aapt': 'http://schemas.android.com/aapt', 'tools': 'http://schemas.android.com/tools'}
for k, v in NS.items():
    ET.register_namespace(k, v)
ANIMATOR = {'objectAnimator', 'animator', 'set', 'propertyValuesHolder'}
INTERPOLATOR = {'pathInterpolator', 'linearInterpolator', 'accelerateInterpolator', 'decelerateInterpolator'}

def extract_inline(root, f, text):
    """moves each <aapt:attr> child into a file of its own and points the parent's attribute at it"""
    tree = ET.ElementTree(ET.fromstring(text))
    qual = os.path.basename(root).partition('-')[2]
    n = 0
    for parent in list(tree.iter()):
        for child in list(parent):
            if child.tag != '{%s}attr' % NS['aapt']:
                continue
            inner = list(child)[0]
            tag = inner.tag.split('}')[-1]
            kind = 'animator' if tag in ANIMATOR else 'interpolator' if tag in INTERPOLATOR else 'drawable'
            name = '%s__aapt_%d' % (f[:-4], n)
            n += 1
            folder = os.path.join(os.path.dirname(root), kind + ('-' + qual if qual else ''))
            os.makedirs(folder, exist_ok=True)
            ET.ElementTree(inner).write(os.path.join(folder, name + '.xml'), encoding='utf-8', xml_declaration=True)
            attr = child.get('name')
            prefix, _, local = attr.rpartition(':')
            key = '{%s}%s' % (NS[prefix], local) if prefix else local
            parent.set(key, '@%s/%s' % (kind, name))
            parent.remove(child)
    return '<?xml version="1.0" encoding="utf-8"?>\n' + ET.tostring(tree.getroot(), encoding='unicode')

ID_REF = re.compile(r'@id/([A-Za-z0-9_.]+)')
ids = set()

def fix_values(text):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = MACRO.sub('', text)
    text = re.sub(r'<attr\s+name="android:lStar"\s*/>', '<attr name="android_lStar"/>', text)
    text = re.sub(r'<attr\b[^>]*\bname="android:[^"]+"[^>]*>',
                  lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), text)
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*([0-9.]+%p?)\s*</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    return text

for t in trees:
    for root, _, files in os.walk(t):
        for f in files:
            if not f.endswith('.xml'):
                continue
            p = os.path.join(root, f)
            text = orig = open(p, encoding='utf-8').read()
            if os.path.basename(root).startswith('values'):
                text = fix_values(text)
            else:
                text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
                if '<aapt:attr' in text:
                    text = extract_inline(root, f, text)
            text = re.sub(r'@macro/[A-Za-z0-9_.]+', lambda m: resolve(m.group(0)), text)
            if text != orig:
                open(p, 'w', encoding='utf-8').write(text)

for t in trees + [app]:
    for root, _, files in os.walk(t):
        for f in files:
            if f.endswith('.xml'):
                ids.update(ID_REF.findall(open(os.path.join(root, f), encoding='utf-8').read()))

os.makedirs(os.path.join(extra, 'values'), exist_ok=True)
with open(os.path.join(extra, 'values', 'ids.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    out.write('  <attr name="android_lStar" format="float"/>\n')
    for i in sorted(ids):
        out.write('  <item type="id" name="%s"/>\n' % i)
    out.write('</resources>\n')
