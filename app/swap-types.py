#!/usr/bin/env python3
"""Moves the app's attrs from type id 0x01 to 0x04 in a linked resource package.

Debian's aapt 1 always gives attr the first type id (0x7f01....), while the code keeps attr ids
of 0x7f04.... (whitelabel.R.styleable). This swaps the type ids A and B of package 0x7f in the
resource table (type spec and type chunks, the type name pool, and every reference in its
values and bags) and in every compiled XML file of the package, so that the values stay the
ones the code holds. R.java and R.txt are swapped the same way by the caller (swap_id below).

Usage: swap-types.py <resources.ap_> <type A> <type B>   (types in hex, e.g. 01 04)
"""
import struct
import sys
import zipfile

REF_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference, dynamic attribute


def swap_id(value, a, b):
    if value >> 24 != 0x7f:
        return value
    t = (value >> 16) & 0xff
    if t == a:
        return (value & 0xff00ffff) | (b << 16)
    if t == b:
        return (value & 0xff00ffff) | (a << 16)
    return value


class Swapper:
    def __init__(self, data, a, b):
        self.d = bytearray(data)
        self.a, self.b = a, b

    def u8(self, o):
        return self.d[o]

    def u16(self, o):
        return struct.unpack_from('<H', self.d, o)[0]

    def u32(self, o):
        return struct.unpack_from('<I', self.d, o)[0]

    def fix32(self, o):
        struct.pack_into('<I', self.d, o, swap_id(self.u32(o), self.a, self.b))

    def fix_value(self, o):
        # Res_value: size(2) res0(1) dataType(1) data(4)
        if self.u8(o + 3) in REF_TYPES:
            self.fix32(o + 4)

    def fix_type_id(self, o):
        t = self.u8(o)
        self.d[o] = self.b if t == self.a else self.a if t == self.b else t

    # --- resource table ---
    def table(self):
        pos = self.u16(2)
        while pos < len(self.d):
            kind, hsize, size = struct.unpack_from('<HHI', self.d, pos)
            if kind == 0x0200 and self.u32(pos + 8) == 0x7f:
                self.package(pos, hsize, size)
            pos += size
        return bytes(self.d)

    def package(self, start, hsize, size):
        type_strings = start + self.u32(start + 8 + 4 + 256)
        self.swap_pool_entries(type_strings, self.a - 1, self.b - 1)
        pos = start + hsize
        while pos < start + size:
            kind, chsize, csize = struct.unpack_from('<HHI', self.d, pos)
            if kind in (0x0201, 0x0202):  # type, type spec: id is the first byte after the header
                self.fix_type_id(pos + 8)
            if kind == 0x0201:
                self.type_chunk(pos, chsize)
            pos += csize

    def swap_pool_entries(self, pool, i, j):
        hsize = self.u16(pool + 2)
        offsets = pool + hsize
        oi, oj = offsets + 4 * i, offsets + 4 * j
        vi, vj = self.u32(oi), self.u32(oj)
        struct.pack_into('<I', self.d, oi, vj)
        struct.pack_into('<I', self.d, oj, vi)

    def type_chunk(self, pos, hsize):
        count = self.u32(pos + 12)
        entries = pos + self.u32(pos + 16)
        for k in range(count):
            off = self.u32(pos + hsize + 4 * k)
            if off == 0xffffffff:
                continue
            e = entries + off
            esize, flags = self.u16(e), self.u16(e + 2)
            if flags & 0x0001:  # complex: map entry with parent and count
                self.fix32(e + 8)
                n = self.u32(e + 12)
                m = e + esize
                for _ in range(n):
                    self.fix32(m)
                    self.fix_value(m + 4)
                    m += 12
            else:
                self.fix_value(e + esize)

    # --- compiled XML ---
    def xml(self):
        pos = self.u16(2)
        while pos < len(self.d):
            kind, hsize, size = struct.unpack_from('<HHI', self.d, pos)
            if kind == 0x0180:  # resource map
                for o in range(pos + hsize, pos + size, 4):
                    self.fix32(o)
            elif kind == 0x0102:  # start element
                ext = pos + hsize
                astart, asize, acount = self.u16(ext + 8), self.u16(ext + 10), self.u16(ext + 12)
                for k in range(acount):
                    self.fix_value(ext + astart + k * asize + 12)
            elif kind == 0x0104:  # CDATA carries a typed value too
                self.fix_value(pos + hsize + 4)
            pos += size
        return bytes(self.d)


def main():
    apk, a, b = sys.argv[1], int(sys.argv[2], 16), int(sys.argv[3], 16)
    with zipfile.ZipFile(apk) as z:
        items = [(i, z.read(i.filename)) for i in z.infolist()]
    with zipfile.ZipFile(apk, 'w') as z:
        for info, data in items:
            if info.filename == 'resources.arsc':
                data = Swapper(data, a, b).table()
            elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
                data = Swapper(data, a, b).xml()
            z.writestr(info, data)


if __name__ == '__main__':
    main()
