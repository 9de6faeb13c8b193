#!/usr/bin/env python3
"""Makes an unpacked library res/ folder readable for Debian's aapt v1 (API 29 framework).

Rewrites in place: <id name=".."/> in values -> <item type="id" .../>; format= dropped from
android: attrs; forward "@id/" references in layouts etc. -> "@+id/"; percent dimens -> fraction
items; resource folders for API 30 and above are removed (the framework here is API 29).
"""
import os
import re
import shutil
import sys

res = sys.argv[1]
for d in os.listdir(res):
    m = re.search(r"-v(\d+)(-|$)", d)
    if m and int(m.group(1)) >= 30:
        shutil.rmtree(os.path.join(res, d))
for root, _, files in os.walk(res):
    values = os.path.basename(root).startswith("values")
    for f in files:
        if not f.endswith(".xml"):
            continue
        p = os.path.join(root, f)
        s = open(p, encoding="utf-8").read()
        t = s
        if values:
            t = re.sub(r"<id\s+name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', t)
            t = re.sub(r"<id\s+name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', t)
            t = re.sub(r"(<attr\s+)format=\"[^\"]*\"\s+(name=\"android:[^\"]+\")", r"\1\2", t)
            t = re.sub(r"(<attr\s+name=\"android:[^\"]+\")\s+format=\"[^\"]*\"", r"\1", t)
            t = re.sub(r"<dimen\s+name=\"([^\"]+)\">([^<]*%)</dimen>",
                       r'<item type="dimen" format="fraction" name="\1">\2</item>', t)
        else:
            t = t.replace('"@id/', '"@+id/')
        if t != s:
            open(p, "w", encoding="utf-8").write(t)
