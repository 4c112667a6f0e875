/*
 * Receives a broadcast that carries a long id and an int code, gets the record held for that id
 * through f.a().a, and reports a result to the TagAliasCallback stored in the record's c field,
 * together with its a and b fields. When the action equals strings[2], the fixed code
 * cn.jpush.android.api.b.b is reported; for any other action, the int extra is passed on.
 * f.a().b(longExtra) runs before the callback. f.a().b(context) runs at the end of every call that
 * gets past the null-intent and missing-id checks.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.TagAliasCallback;

public class TagAliasReceiver extends BroadcastReceiver {
    private static final String[] strings;

    @Override
    public void onReceive(Context context, Intent intent) {
        String str;
        StringBuilder stringBuilder;
        // A null intent is logged and dropped, and f.a().b(context) is skipped.
        if (intent == null) {
            cn.jpush.android.d.f.h(strings[4], strings[1]);
            return;
        }
        // -1 marks a missing id extra. A missing code extra becomes 0 and is reported as 0 on the
        // non-matching branch.
        long longExtra = intent.getLongExtra(strings[8], -1);
        int intExtra = intent.getIntExtra(strings[10], 0);
        if (longExtra == -1) {
            cn.jpush.android.d.f.g(strings[4], strings[0]);
            return;
        }
        cn.jpush.android.d.f.a(strings[4], new StringBuilder(strings[6]).append(longExtra).append(strings[7]).append(String.valueOf(f.a().b())).toString());
        cn.jpush.android.api.a request;
        // On this action the received code is ignored and the fixed code b.b is reported instead.
        if (strings[2].equals(intent.getAction())) {
            cn.jpush.android.d.f.a(strings[4], new StringBuilder(strings[5]).append(longExtra).toString());
            request = f.a().a(longExtra);
            if (request != null) {
                TagAliasCallback tagAliasCallback = request.c;
                // This runs before gotResult, so it has already happened even if the callback
                // throws.
                f.a().b(longExtra);
                // A record without a callback is still passed to b(longExtra), but nothing is
                // reported.
                if (tagAliasCallback != null) {
                    tagAliasCallback.gotResult(cn.jpush.android.api.b.b, request.a, request.b);
                }
            } else {
                str = strings[4];
                stringBuilder = new StringBuilder(strings[9]);
                cn.jpush.android.d.f.g(str, stringBuilder.append(longExtra).toString());
            }
        } else {
            cn.jpush.android.d.f.a(strings[4], new StringBuilder(strings[3]).append(intExtra).append(strings[6]).append(longExtra).toString());
            request = f.a().a(longExtra);
            if (request != null) {
                TagAliasCallback tagAliasCallback2 = request.c;
                f.a().b(longExtra);
                if (tagAliasCallback2 != null) {
                    tagAliasCallback2.gotResult(intExtra, request.a, request.b);
                }
            } else {
                str = strings[4];
                stringBuilder = new StringBuilder(strings[9]);
                cn.jpush.android.d.f.g(str, stringBuilder.append(longExtra).toString());
            }
        }
        // This also runs when no record matched the id.
        f.a().b(context);
    }

    static {
        // Decodes the XOR-obfuscated string table.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        // Character i of each entry is XORed with key[i % 5], so the key repeats every five
        // characters: i = 0 and i = 5 both use 104, and i = 6 uses 8.
        int[] key = {104, 8, 17, 11, 79};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] toCharArray = encoded[n].toCharArray();
            for (int i = 0; i < toCharArray.length; i++) {
                toCharArray[i] = (char) (toCharArray[i] ^ key[i % 5]);
            }
            // intern() makes each entry the shared canonical instance of its text.
            decoded[n] = new String(toCharArray).intern();
        }
        strings = decoded;
    }
}
