#!/usr/bin/env python3
"""Builds src/main/assets/databases/quran.db, the asset that QuranDatabase opens (Room version 13).

Dev-time tool, not run by the build. The Quran text, Russian translation and transliteration come from
the npm package quran-json (CC-BY-4.0), the pages, juz, revelation order and Kazakh surah names from
quran-meta (MIT); quran_extra.sql beside this file adds what no package has (Kazakh ayat texts, the
hatim dua, the daily ayat/hadith/dua/proverb rows).

    cd /tmp && npm pack quran-json quran-meta && mkdir qj qm && tar xzf quran-json-*.tgz -C qj \
        && tar xzf quran-meta-*.tgz -C qm
    python3 tools/quran-db/make_quran_db.py /tmp/qj/package /tmp/qm/package
"""
import json, os, re, sqlite3, subprocess, sys

here = os.path.dirname(os.path.abspath(__file__))
qj, qm = sys.argv[1], sys.argv[2]
out = os.path.join(here, '..', '..', 'src', 'main', 'assets', 'databases', 'quran.db')

meta = json.loads(subprocess.check_output(['node', '-e', '''
const m = require(process.argv[1] + "/dist/hafs.js"), kk = require(process.argv[1] + "/dist/index.js").surahNamesKk;
const s = [], j = [];
for (let i = 1; i <= 114; i++) {
  const x = m.getSurahMeta(i), pages = [];
  for (let a = 1; a <= x.ayahCount; a++) pages.push(m.findPage(i, a));
  s.push({order: x.surahOrder, start: x.firstAyahId, name: kk[i][0], meaning: kk[i][1], pages});
}
for (let i = 1; i <= 30; i++) j.push(m.findSurahAyahByAyahId(m.JuzList[i]));
console.log(JSON.stringify({s, j}));''', qm]))

load = lambda name: json.load(open(os.path.join(qj, 'dist', name), encoding='utf-8'))
arabic, russian, translit = load('quran.json'), load('quran_ru.json'), load('quran_transliteration.json')
schema = {
    'daily_kz': "(`_id` INTEGER NOT NULL, `date` TEXT NOT NULL, `ayat` TEXT NOT NULL, `hadith` TEXT NOT NULL, `dua` TEXT NOT NULL, `makal` TEXT NOT NULL, PRIMARY KEY(`_id`))",
    'daily_ru': "(`_id` INTEGER NOT NULL, `date` TEXT NOT NULL, `ayat` TEXT NOT NULL, `hadith` TEXT NOT NULL, `dua` TEXT NOT NULL, `makal` TEXT NOT NULL, PRIMARY KEY(`_id`))",
    'sura': "(`id` INTEGER NOT NULL, `name_kazakh` TEXT NOT NULL, `name_arabic` TEXT NOT NULL, `count` INTEGER NOT NULL, `type` TEXT NOT NULL, `page` INTEGER NOT NULL, `description` TEXT NOT NULL, `name_english` TEXT NOT NULL, `start` INTEGER NOT NULL, `revelation_order` INTEGER, PRIMARY KEY(`id`))",
    'juz': "(`id` INTEGER NOT NULL, `sura` INTEGER NOT NULL, `aya` INTEGER NOT NULL, PRIMARY KEY(`id`))",
    'quran_paged': "(`id` INTEGER NOT NULL, `sura` INTEGER NOT NULL, `aya` INTEGER NOT NULL, `page` INTEGER NOT NULL, `text_uthmani` TEXT NOT NULL, `text_translit` TEXT NOT NULL, `text_translit_v2` TEXT NOT NULL, `text_kz` TEXT NOT NULL, `text_ru` TEXT NOT NULL, `comment_kz` TEXT, `comment_ru` TEXT, PRIMARY KEY(`id`))",
    'hatim_duga': "(`_id` INTEGER NOT NULL, `aya_number` INTEGER NOT NULL, `text_arabic` TEXT NOT NULL, `text_kazakh` TEXT NOT NULL, `text_russian` TEXT NOT NULL, PRIMARY KEY(`aya_number`))",
}
if os.path.exists(out):
    os.remove(out)
os.makedirs(os.path.dirname(out), exist_ok=True)
db = sqlite3.connect(out)
for table, columns in schema.items():
    db.execute(f'CREATE TABLE `{table}` {columns}')
for n, (ar, ru, tr, m) in enumerate(zip(arabic, russian, translit, meta['s']), 1):
    kind = 'Makkiyah' if ar['type'] == 'meccan' else 'Madaniyah'
    about = f"«{m['meaning']}». {'Меккеде' if kind == 'Makkiyah' else 'Мәдинада'} түскен, {ar['total_verses']} аяттан тұрады."
    db.execute('INSERT INTO sura VALUES (?,?,?,?,?,?,?,?,?,?)', (n, m['name'], ar['name'], ar['total_verses'], kind,
               m['pages'][0], about, ar['transliteration'], m['start'], m['order']))
    for a, r, t, page in zip(ar['verses'], ru['verses'], tr['verses'], m['pages']):
        db.execute('INSERT INTO quran_paged VALUES (?,?,?,?,?,?,?,?,?,NULL,NULL)', (m['start'] + a['id'] - 1, n, a['id'],
                   page, a['text'], t['transliteration'], t['transliteration'], '', r['translation']))
db.executemany('INSERT INTO juz VALUES (?,?,?)', [(i, s, a) for i, (s, a) in enumerate(meta['j'], 1)])
db.executescript(open(os.path.join(here, 'quran_extra.sql'), encoding='utf-8').read())
db.execute('PRAGMA user_version = 13')

# Belberex (tajweed) colours for a few surahs, found from the letters and marks of the Uthmani text.
# Ikhfa and idgham with ghunnah: a noon without a vowel, or a letter with the open tanween (\u0656, \u0657,
# \u065e) that the text writes before such letters, followed by a letter of the rule (idgham: in the next word).
NOON = r'(?:\u0646(?=%s)|[\u0621-\u064a]\u0651?[\u0656\u0657\u065e](?=[\u0627\u0649]?[\u06d6-\u06dc]?%s))'
IKHFA, IDGHAM = '[\u062a\u062b\u062c\u062f\u0630\u0632\u0633\u0634\u0635\u0636\u0637\u0638\u0641\u0642\u0643]', '[\u064a\u0646\u0645\u0648]'
RULES = [('hamzat_wasl', r'\u0671'), ('lam_shamsiyyah', r'(?<=\u0671)\u0644(?=[^\u064b-\u065f\u06e1]\u0651)'),
         ('ghunnah', r'[\u0646\u0645]\u0651'), ('qalqalah', r'[\u0642\u0637\u0628\u062c\u062f]\u06e1'),
         ('madd_muttasil', r'\u0653(?=[\u0621\u0623\u0624\u0626])'), ('madd_munfasil', r'\u0653(?= [\u0623\u0625])'),
         ('iqlab', r'[\u06e2\u06ed]'), ('ikhfa', NOON % (' ?' + IKHFA, ' ' + IKHFA)), ('idghaam_ghunnah', NOON % (' ' + IDGHAM, ' ' + IDGHAM)),
         # the maddah before a letter with shadda or sukun
         ('madd_6', r'\u0653(?=[\u0621-\u064a][\u0651\u0652\u06e1])'),
         # a long vowel without maddah (alif, waw, ya after their vowel; small alif, waw, ya), but not one that drops
         # before a hamzat wasl, a small waw or ya that ends the ayat, or one before the ayat's last letter (the stop's)
         ('madd_2', r'(?:(?<=\u064e)\u0627|(?<=\u064f)\u0648|(?<=\u0650)\u064a|\u0670|[\u06e5\u06e6](?!$))'
                    r'(?![\u064b-\u065f\u0670\u06df-\u06ed]|(?:\u0627\u0652)? \u0671|[\u0621-\u064a][\u064b-\u065f\u0670\u06d6-\u06ed]*$)')]
belberex = []
# Al-Fatihah, the surahs of the rules screen's examples, and the last five.
for surah in [1, 99, 104, 109, 110, 111, 112, 113, 114]:
    for a in arabic[surah - 1]['verses']:
        if '\u06de' in a['text'] or re.search(' [\u06d6-\u06e8]', a['text']):
            continue
        found = sorted((m.start(), m.end(), rule) for rule, regex in RULES for m in re.finditer(regex, a['text']))
        belberex.append({'surah': surah, 'ayah': a['id'], 'annotations': [{'start': b, 'end': e, 'rule': r} for b, e, r in found]})
json.dump(belberex, open(os.path.join(here, '..', '..', 'src', 'main', 'res', 'raw', 'belberex_uthmani.json'), 'w'), separators=(',', ':'))
db.commit()
db.execute('VACUUM')
db.close()
