#!/usr/bin/python3
# Stand-in for the update, APK and download web servers the app calls
# (update-server.example:888, apk-server.example:88, ftp.hpplay.com.cn:80):
# serves one folder of static files on several ports, at most --rate bytes a
# second as over a home Wi-Fi. Missing file -> 404.
# Usage: files.py --dir DIR --host IP --ports 80,88,888 [--rate BYTES]
import argparse, functools, threading, time
from http.server import ThreadingHTTPServer, SimpleHTTPRequestHandler

ap = argparse.ArgumentParser()
ap.add_argument('--dir', required=True)
ap.add_argument('--host', required=True)
ap.add_argument('--ports', required=True)
ap.add_argument('--rate', type=int, default=1 << 20)
args = ap.parse_args()


class Handler(SimpleHTTPRequestHandler):
    def copyfile(self, source, outputfile):
        while chunk := source.read(64 << 10):
            outputfile.write(chunk)
            time.sleep(len(chunk) / args.rate)


handler = functools.partial(Handler, directory=args.dir)
servers = [ThreadingHTTPServer((args.host, int(p)), handler)
           for p in args.ports.split(',')]
threads = [threading.Thread(target=s.serve_forever) for s in servers]
for t in threads:
    t.start()
for t in threads:
    t.join()
