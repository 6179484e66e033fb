// Stand-in for the vivo push SDK (com.vivo.push): a notification message (obfuscated name c).
package com.vivo.push.e;

public class c_2 {
}
