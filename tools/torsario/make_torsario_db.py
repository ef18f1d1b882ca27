#!/usr/bin/env python3
"""Builds src/main/assets/databases/torsario.db from torsario.sql (run from the repository root)."""
import os
import sqlite3

here = os.path.dirname(os.path.abspath(__file__))
out = os.path.join(here, "..", "..", "src", "main", "assets", "databases", "torsario.db")
if os.path.exists(out):
    os.remove(out)
db = sqlite3.connect(out)
with open(os.path.join(here, "torsario.sql"), encoding="utf-8") as sql:
    db.executescript(sql.read())
db.commit()
db.close()
