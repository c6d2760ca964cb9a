#!/usr/bin/env python3
"""Stand-in for the app's remote hosts, served on this machine's 127.0.0.1:80 (http) and :443 (https).

  drive.google.com      /uc?export=download&id=ID   the hosted file data/files/ID.json or ID.png, 404 if unknown
  cpabuild.com          /public/offers/feed.php     offers of the account named by user_id and api_key (a JSON array)
  mobverify.com         /api/v1/                    offers for the request's country and ctype ({"offers": [...]})
  ip-api.com            /json                       location of the caller's address, in ip-api's shape
  api.ipgeolocation.io  /ipgeo                      the same location, in ipgeolocation's shape

A hosts file (hosts, beside this file) points those names at 127.0.0.1 for the JVM.
Usage: stub_server.py CERT_PEM KEY_PEM
"""
import json
import os
import ssl
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")


def load(name):
    with open(os.path.join(DATA, name), encoding="utf-8") as f:
        return json.load(f)


def hosted_file(query):
    file_id = query.get("id", "")
    for ext, kind in ((".json", "application/json"), (".png", "image/png")):
        path = os.path.join(DATA, "files", file_id + ext)
        if file_id and os.path.basename(file_id) == file_id and os.path.isfile(path):
            with open(path, "rb") as f:
                return 200, kind, f.read()
    return 404, "text/plain", b"file not found"


def cpabuild_feed(query):
    for account in load("cpabuild.json")["accounts"]:
        if account["user_id"] == query.get("user_id") and account["api_key"] == query.get("api_key"):
            return 200, "application/json", json.dumps(account["offers"]).encode()
    return 403, "application/json", json.dumps({"error": "invalid user_id or api_key"}).encode()


def mobverify_feed(query):
    country, ctype = query.get("country", ""), query.get("ctype")
    offers = [o for o in load("mobverify.json")["offers"]
              if country in o["country"].split(",") and (ctype is None or o["ctype"] == ctype)]
    return 200, "application/json", json.dumps({"success": True, "error": None, "offers": offers}).encode()


def location(ip, shape):
    place = load("locations.json").get(ip)
    if shape == "ip-api":
        if place is None:
            body = {"status": "fail", "message": "reserved range", "query": ip}
        else:
            body = {"status": "success", "country": place["country"], "countryCode": place["countryCode"],
                    "city": place["city"], "timezone": place["timezone"], "query": ip}
        return 200, "application/json", json.dumps(body).encode()
    if place is None:
        return 423, "application/json", json.dumps({"message": ip + " is a reserved address"}).encode()
    body = {"ip": ip, "country_name": place["country"], "country_code2": place["countryCode"],
            "city": place["city"], "time_zone": {"name": place["timezone"]}}
    return 200, "application/json", json.dumps(body).encode()


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        host = (self.headers.get("Host") or "").split(":")[0]
        url = urlsplit(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        ip = self.client_address[0]
        if host == "drive.google.com" and url.path == "/uc":
            code, kind, body = hosted_file(query)
        elif host == "cpabuild.com" and url.path == "/public/offers/feed.php":
            code, kind, body = cpabuild_feed(query)
        elif host == "mobverify.com" and url.path.rstrip("/") == "/api/v1":
            code, kind, body = mobverify_feed(query)
        elif host == "ip-api.com" and url.path == "/json":
            code, kind, body = location(ip, "ip-api")
        elif host == "api.ipgeolocation.io" and url.path == "/ipgeo" and query.get("apiKey"):
            code, kind, body = location(ip, "ipgeolocation")
        else:
            code, kind, body = 404, "text/plain", b"not found"
        self.send_response(code)
        self.send_header("Content-Type", kind + ("; charset=utf-8" if kind != "image/png" else ""))
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        sys.stdout.write("%s %s\n" % (self.headers.get("Host"), fmt % args))
        sys.stdout.flush()


def main():
    http = ThreadingHTTPServer(("127.0.0.1", 80), Handler)
    https = ThreadingHTTPServer(("127.0.0.1", 443), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(sys.argv[1], sys.argv[2])
    https.socket = context.wrap_socket(https.socket, server_side=True)
    threading.Thread(target=http.serve_forever, daemon=True).start()
    print("stub ready", flush=True)
    https.serve_forever()


if __name__ == "__main__":
    main()
