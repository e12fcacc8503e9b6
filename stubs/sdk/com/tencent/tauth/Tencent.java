// Stand-in for the Tencent QQ open SDK (com.tencent.tauth): only the type the share screen holds.
package com.tencent.tauth;

public class Tencent {
}
